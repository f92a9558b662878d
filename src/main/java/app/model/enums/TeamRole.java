/*
 * Team roles with integer codes, plus a lookup that accepts a boxed Integer.
 */
package app.model.enums;

public enum  TeamRole {
    NOT_IN_TEAM(0),
    MASTER(1),
    SLAVE(2);

    public static final TeamRole[] getAll() {
        return new TeamRole[]{NOT_IN_TEAM, MASTER, SLAVE};
    }

    public static final TeamRoleLookup LOOKUP = new TeamRoleLookup();
    public final int code;

    TeamRole(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class TeamRoleLookup {
        public TeamRoleLookup() {
        }

        /**
         * A null argument matches nothing, since the null check comes before unboxing, and falls
         * back to NOT_IN_TEAM; so do unlisted codes, and 0 matches NOT_IN_TEAM directly, so the
         * result cannot tell these three cases apart.
         */
        public final TeamRole findByCode(Integer num) {
            TeamRole[] values = TeamRole.values();
            for (TeamRole teamRole : values) {
                int code = teamRole.getCode();
                if (num != null && code == num.intValue()) {
                    return teamRole;
                }
            }
            return TeamRole.NOT_IN_TEAM;
        }

    }
}

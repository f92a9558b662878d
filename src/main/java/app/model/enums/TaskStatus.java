/*
 * Task statuses with integer codes, plus a lookup from code to status.
 */
package app.model.enums;

public enum TaskStatus {
    UNKNOWN(-1),
    PENDING(1),
    PROCESSING(2),
    COMPLETE(3);

    public static final TaskStatusLookup LOOKUP = new TaskStatusLookup();
    public static final TaskStatus[] getAll() {
        return new TaskStatus[]{UNKNOWN, PENDING, PROCESSING, COMPLETE};
    }

    public final int code;

    TaskStatus(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class TaskStatusLookup {
        public TaskStatusLookup() {
        }

        /**
         * Scans values() for the code; 0, which no status uses, and any other unlisted code fall
         * back to UNKNOWN, whose own code is -1, so a decoded UNKNOWN does not keep the input
         * value.
         */
        public final TaskStatus findByCode(int code) {
            TaskStatus[] values = TaskStatus.values();
            for (TaskStatus taskStatus : values) {
                if (taskStatus.getCode() == code) {
                    return taskStatus;
                }
            }
            return TaskStatus.UNKNOWN;
        }
    }
}

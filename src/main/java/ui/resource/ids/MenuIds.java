package ui.resource.ids;

/*
 * Ids for resources stored in R.menu package
 */
public final class MenuIds {

    /**
     * R.menu.zs_fragment_help_menu_conversations
     */
    public static final int zs_fragment_help_menu_conversations = 2131623941;

    /**
     * R.menu.zui_message_options_copy_retry_delete
     */
    public static final int zui_message_options_copy_retry_delete = 2131623943;

}

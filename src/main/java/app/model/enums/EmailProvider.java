/*
 * Lists supported email providers, each with a lowercase snake_case key exposed through the key
 * field and getKey; the enum offers no lookup from a key back to a constant.
 */
package app.model.enums;

public enum EmailProvider {
    GMAIL("gmail"),
    YAHOO("yahoo"),
    OUTLOOK("outlook"),
    AOL("aol"),
    ZOHO_PERSONAL("zoho_personal"),
    ZOHO_ORGANIZATION("zoho_organization"),
    ICLOUD("icloud"),
    MAIL_COM("mail_com"),
    YANDEX("yandex"),
    GMX_EMAIL("gmx_email");
    
    public final String key;

    EmailProvider(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}

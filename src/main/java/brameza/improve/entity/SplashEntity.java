/*
 * A plain bean holding one splash-ad entry from the list response: the image address, the forward
 * address and the entry id.
 */
package brameza.improve.entity;

public class SplashEntity {

    /**
     * This is the image address. The presenter treats an empty value here as no ad, and caches any
     * non-empty value.
     */
    private String id_url;
    private String id_forwardUrl;
    private String id_id;

    public String getId_url() {
        return id_url;
    }

    public void setId_url(String id_url) {
        this.id_url = id_url;
    }

    public String getId_forwardUrl() {
        return id_forwardUrl;
    }

    public void setId_forwardUrl(String id_forwardUrl) {
        this.id_forwardUrl = id_forwardUrl;
    }

    public String getId_id() {
        return id_id;
    }

    public void setId_id(String id_id) {
        this.id_id = id_id;
    }
}

/*
 * A splash-screen advert entry; only the status "PUBLISHED" counts as live.
 */
package huawei.w3.selsavan.itravel.purebusi.common.advertise;

public class FlashAdvert {
    public String endDate;
    public String picUrl;
    public int propagandaId;
    private String status;
    public String title;
    public String webUrl;

    public boolean isPublished() {
        return "PUBLISHED".equals(this.status);
    }

    /**
     * Names the stored picture file, e.g. id 42 gives "Flash_Advert_42".
     */
    public String name() {
        return "Flash_Advert_" + this.propagandaId;
    }
}

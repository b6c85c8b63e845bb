/*
 * Mutable value object for one product card: a drawable resource id and four strings that
 * ProductRecyclerAdapter displays unchanged.
 */
package md.rcr.moldova.free.adapter;

public class ProductInfo {

    private int iImage;

    private String sCategory;
    private String sName;
    /**
     * The price is a ready-made string shown as is; nothing here parses, formats or converts it.
     */
    private String sPrice;
    private String sProductID;

    public ProductInfo(){
    }

    /**
     * The constructor takes the category before the name, even though the fields are assigned in a
     * different order. Callers must follow the parameter order, because mixing up the strings is
     * not caught.
     */
    public ProductInfo(int iImage, String sCategory, String sName, String sPrice, String sProductID) {
        this.iImage     = iImage;
        this.sName      = sName;
        this.sPrice     = sPrice;
        this.sCategory  = sCategory;
        this.sProductID = sProductID;
    }

    public int getImage() {
        return iImage;
    }

    public void setImage(int iImage) {
        this.iImage = iImage;
    }

    public String getName() {
        return sName;
    }

    public void setName(String sName) {
        this.sName = sName;
    }

    public String getPrice() {
        return sPrice;
    }

    public void setPrice(String sPrice) {
        this.sPrice = sPrice;
    }

    public String getCategory() {
        return sCategory;
    }

    public void setCategory(String sCategory) {
        this.sCategory = sCategory;
    }

    public String getProductID() {
        return sProductID;
    }

    public void setProductID(String sProductID) {
        this.sProductID = sProductID;
    }
}

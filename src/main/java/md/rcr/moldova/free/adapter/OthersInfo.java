/*
 * Mutable value object for one row of OthersRecyclerAdapter: an int used as the row's drawable
 * resource id and two strings shown as text. The no-arg constructor leaves the id at 0 and both
 * strings null.
 */
package md.rcr.moldova.free.adapter;

public class OthersInfo {

    private int iImageOthers;
    private String sNameOthers;
    private String sCodeOthers;


    public OthersInfo(){
    }

    /**
     * Stores the arguments as given, without validation; the strings reach TextView.setText
     * unchanged.
     */
    public OthersInfo(int iImageOthers, String sNameOthers, String sCodeOthers) {
        this.iImageOthers = iImageOthers;
        this.sNameOthers  = sNameOthers;
        this.sCodeOthers  = sCodeOthers;
    }

    public int getImageOthers() {
        return iImageOthers;
    }

    public void setImageOthers(int iImageOthers) {
        this.iImageOthers = iImageOthers;
    }

    public String getNameOthers() {
        return sNameOthers;
    }

    public void setNameOthers(String sNameOthers) {
        this.sNameOthers = sNameOthers;
    }

    public String getCodeOthers() {
        return sCodeOthers;
    }

    public void setCodeOthers(String sCodeOthers) {
        this.sCodeOthers = sCodeOthers;
    }
}

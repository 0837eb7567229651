package triad.amazon.adoreare.interfaces;

/**
 * Reports the product picked in a product grid to the screen that shows it.
 */
public interface ProductSelectionInterface {

    /**
     * The picked sub-category: MainActivity.ProductData[position].getProduct()[subcategoryskuPosition],
     * with the card's title, the image to show and the sub-category's name.
     */
    void CallBack(int subcategoryskuPosition, int position, String title, String image, String subCategory);

    void CallBack(String id, int position, String title);

    void CallBack(String id, int position, String title, String img);
}

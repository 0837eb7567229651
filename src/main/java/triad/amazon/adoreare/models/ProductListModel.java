package triad.amazon.adoreare.models;

/**
 * Product list answer type. The product list and demo unit screens only declare a field of it and
 * read their products from MainActivity.ProductData, so it has no members.
 */
public class ProductListModel {
}

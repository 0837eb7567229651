package triad.amazon.adoreare.models;

/**
 * App-wide data kept in StaticObjectClass.gobalData: the models a sale earns points on, each with
 * the text to send for it.
 */
public class MyPojo {
    private Models_earn_product[] models_earn_product;

    public Models_earn_product[] getModels_earn_product() { return models_earn_product; }

    public class Models_earn_product {
        private String data_to_send;

        public String getData_to_send() { return data_to_send; }
    }
}

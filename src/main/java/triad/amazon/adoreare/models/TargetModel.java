package triad.amazon.adoreare.models;

/**
 * The targets answer: the month's target per product category and what has been achieved, in two
 * separate arrays that the dashboard pairs by product_category.
 */
public class TargetModel {
    private String status;
    private String message;
    private Data data;

    public String getStatus() { return status; }

    public String getMessage() { return message; }

    public Data getData() { return data; }

    public class Data {
        private Target[] target;
        private Achievement[] achievement;

        public Target[] getTarget() { return target; }

        public Achievement[] getAchievement() { return achievement; }
    }

    public class Target {
        private String product_category;
        private String target;

        public String getProduct_category() { return product_category; }

        public String getTarget() { return target; }
    }

    public class Achievement {
        private String product_category;
        private String achive;

        public String getProduct_category() { return product_category; }

        public String getAchive() { return achive; }
    }
}

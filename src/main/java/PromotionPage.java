/** Page 8: recommended games, the first page of the recommendations, its list from the server. */
final class PromotionPage extends MenuScreen {

    PromotionPage() {
        // The "promotion" list is fetched during construction; a failed fetch throws.
        super("精品推荐", "promotion");
    }
}

/** Page 1: leaves the platform. */
final class ExitPage extends Screen {

    ExitPage() {
        title = "退出";
        // Leaves the platform as soon as the page is built.
        GameMain2.exit();
    }
}

/** Posts a score to the platform server and puts its answer into the result screen's lines. */
final class ScoreUploader implements Runnable {

    private final GameScreen2 screen;
    private final int score;

    ScoreUploader(GameScreen2 screen, int score) {
        this.screen = screen;
        this.score = score;
    }

    public void run() {
        // Shown at once, before the request blocks.
        screen.uploadLines = new String[] { "上传中..." };
        String text;
        try {
            // Blocks on the network, so this runs on a thread of its own.
            GameMain2.saveResponse(new String(GameMain2.httpPost("/op/games/" + GameMain2.gameId
                    + "/score/upload_score", "score=" + score), "UTF-8"));
            text = GameMain2.lastMessage;
        } catch (Exception e) {
            e.printStackTrace();
            text = "上传失败,无法连接服务器";
        }
        // Wrapped to 200 px whether the upload worked or failed.
        screen.uploadLines = GameScreen2.wrapText(text, 200);
    }
}

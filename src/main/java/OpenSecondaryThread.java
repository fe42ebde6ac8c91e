/**
 * Runs the same teardown of the three menus as the primary opener, but with no beginOpen call;
 * prepareSecondary then rebuilds them, and thirdMenu is attached and shown before endOpen and
 * hiding the waiting indicator.
 */
final class OpenSecondaryThread extends Thread {
    private GameScreen screen;
    
    OpenSecondaryThread(GameScreen s) {
        screen = s;
    }
    
    public final void run() {
        if (screen.primaryMenu != null) {
            screen.items.removeElement(screen.primaryMenu);
            screen.primaryMenu.visible = false;
        }
        
        if (screen.secondaryMenu != null) {
            screen.items.removeElement(screen.secondaryMenu);
            screen.secondaryMenu.visible = false;
        }
        
        if (screen.thirdMenu != null) {
            screen.items.removeElement(screen.thirdMenu);
            screen.thirdMenu.visible = false;
        }
        
        GameScreen.prepareSecondary(screen);
        
        // thirdMenu is used without a check, so prepareSecondary must leave it set.
        screen.addMenu(screen.thirdMenu);
        screen.thirdMenu.visible = true;
        screen.thirdMenu.show();
        
        GameScreen.endOpen();
        GameMain2.hideWaiting();
    }
}

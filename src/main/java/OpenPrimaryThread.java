/**
 * On its own thread, detaches and hides whichever of primaryMenu, secondaryMenu and thirdMenu are
 * set, lets GameScreen.prepareMenu rebuild them, then adds and shows primaryMenu. All of this runs
 * between beginOpen and endOpen, and the waiting indicator is hidden last.
 */
final class OpenPrimaryThread extends Thread {
    private GameScreen screen;
    
    OpenPrimaryThread(GameScreen s) {
        screen = s;
    }
    
    public final void run() {
        GameScreen.beginOpen(screen);
        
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
        
        GameScreen.prepareMenu(screen);
        
        // primaryMenu is used without a null check here, so prepareMenu must leave it set.
        screen.addMenu(screen.primaryMenu);
        screen.primaryMenu.visible = true;
        screen.primaryMenu.show();
        
        GameScreen.endOpen();
        GameMain2.hideWaiting();
    }
}

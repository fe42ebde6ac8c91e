/*
 * Shows a list of sharing entries fetched over HTTP and, for the chosen entry, a login form built
 * from that entry's parameters. The constructor loads the list and shows it as sharingMenu;
 * choosing a row in onAction records the entry's params, title and source value and starts a
 * LoadThread, while buildLoginForm turns the params into name and password fields and two buttons.
 * update routes keys to whichever menu is visible, and submit starts a SubmitThread once both
 * fields are filled; updateUserSetting does the POST and reports success.
 */
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class LoginScreen extends Screen {
    Menu loginForm, sharingMenu;
    private Vector menuItems;
    private String pageTitle;
    private String sourceValue;
    private MenuItem item;
    /**
     * Field initializers run after the superclass constructor, so this captures the y that Screen
     * left at that point; buildSharingMenu later subtracts it from the menu height.
     */
    private int rowHeight = y;
    public String sourceParam;
    /**
     * updateState consumes a value of 1 and resets it to 0; other classes set it through setState.
     */
    private int state = 0;
    
    public boolean busy = false;
    public TextField2 nameField, passwordField;
    private Button submitButton, cancelButton;
    private Vector formFields;
    
    /**
     * The menu list is fetched in the constructor itself, so construction waits on the network; on
     * failure the menu is built with no rows.
     */
    public LoginScreen() {
        title = "分享";
        keyMode = 2;
        menuItems = loadSharingMenuList();
        buildSharingMenu();
        addMenu(sharingMenu);
        sharingMenu.visible = true;
        sharingMenu.show();
    }
    
    public final void buildSharingMenu() {
        sharingMenu = new Form2();
        sharingMenu.setWidth(screenWidth);
        sharingMenu.cyclic = true;
        sharingMenu.showCursor = false;
        // Height grows by 25 and shrinks by rowHeight: with height 300 and rowHeight 20 the menu
        // is 305 tall.
        sharingMenu.setBounds(x, y, width, height + 25 - rowHeight);
        
        // One row per entry, each holding a non-focusable item that shows only the entry's label;
        // rows follow menuItems order, which onAction relies on when it indexes menuItems with
        // selectedIndex.
        for (int i = 0; i < menuItems.size(); i++) {
            ItemData data = (ItemData)menuItems.elementAt(i);
            ListItem holder = new ListItem();
            holder.width = sharingMenu.width;
            holder.y = y;
            holder.font = Util.menuFont;
            
            item = new MenuItem();
            item.leftPad = 2;
            // Integer division: a 240-pixel screen gives a top padding of 4, and any width under
            // 60 gives 0.
            item.topPad = screenWidth/60;
            item.rightPad = item.bottomPad = 2;
            item.background = Util.menuBackground;
            item.focusable = false;
            item.visible = false;
            item.changeState(0);
            
            item.addText(data.label, 5876190).font = Util.labelFont;
            item.parts.addElement(item.texts.lastElement());
            holder.setItem(item);
            sharingMenu.addItem(holder);
        }
    }
    
    /**
     * Reads formFields, so onAction must have handled a sharing entry first; widget fields are
     * never reset, so one left over from an earlier call stays when its param is missing.
     */
    public final void buildLoginForm() {
        loginForm = new Menu();
        loginForm.setBounds(x, y, width, height);
        loginForm.showCursor = false;
        loginForm.bottomPad = 6;
        loginForm.rowGap = 8;
        
        font = Util.menuFont;
        // Both text fields take four fifths of the form width, so a 200-pixel form gives 160.
        int labelWidth = loginForm.width * 4 / 5;
        
        for (int i = 0; i < formFields.size(); i++) {
            Param param = (Param)formFields.elementAt(i);
            if (param.name != null && param.name.equals("name")) {
                nameField = new TextField2(param.label, font, labelWidth);
                // The entry width is capped at the drawn width of a six-character sample string in
                // the current font.
                nameField.setMaxWidth(font.stringWidth("啊啊啊啊啊啊"));
            } else if (param.name != null && param.name.equals("password")) {
                passwordField = new TextField2(param.label, font, labelWidth);
                passwordField.setText(passwordField.inputText);
                passwordField.setMaxWidth(font.stringWidth("啊啊啊啊啊啊"));
            } else if (param.name != null && param.name.equals("source")) {
                // the source entry gets no widget
            } else if (param.name != null && param.name.equals("submit")) {
                submitButton = new Button(param.label, font);
            } else if (param.name != null && param.name.equals("button")) {
                cancelButton = new Button(param.label, font);
            }
        }
        
        // All four widgets must exist; a param list lacking any of name, password, submit or
        // button leaves the form with no components.
        if (nameField != null && passwordField != null &&
                submitButton != null && cancelButton != null) {
            loginForm.addComponent(nameField);
            loginForm.addFocusable(nameField);
            
            loginForm.addComponent(passwordField);
            loginForm.addFocusable(passwordField);
            
            loginForm.addComponent(submitButton);
            // Places the submit button's right edge 10 pixels left of the screen centre: a 240
            // screen and a 60-wide button give x = 50.
            submitButton.x = screenWidth / 2 - 10 - submitButton.width;
            
            loginForm.addSecondary(cancelButton);
            // Moved 20 pixels right of wherever addSecondary placed it.
            cancelButton.x += 20;
        }
    }
    
    /**
     * Returns at once; the BackThread runs while the waiting indicator is shown.
     */
    public final void showLoginForm() {
        GameMain2.showWaiting();
        new BackThread(this).start();
    }
    
    /**
     * The bytes are decoded only for the log line, and parsing reads the original bytes. Any
     * exception prints a trace and yields an empty Vector.
     */
    private static Vector loadSharingMenuList() {
        try {
            byte[] menuBytes = GameMain2.httpGet("/op/games/" +
                    GameMain2.gameId + "/sharing/sharing_menu_list");
            String str = new String(menuBytes, "UTF-8");
            Util.log("getSharing" + str);
            return GameMain2.parseMenuList(
                    new ByteArrayInputStream(menuBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Vector();
    }
    
    /**
     * The sharing menu takes priority whenever it is visible; the form is driven only when the
     * sharing menu is null or hidden.
     */
    public final void update() {
        super.update();
        
        if (sharingMenu != null && sharingMenu.visible) {
            sharingMenu.update();
        } else if (loginForm != null && loginForm.visible) {
            // At index 0 only FIRE reaches the form and DOWN moves to index 1; UP and every other
            // key are swallowed.
            if (loginForm.selectedIndex == 0) {
                switch (Keys.lastKey) {
                    case Canvas.UP:
                        return;
                    case Canvas.FIRE:
                        loginForm.update();
                        return;
                    case Canvas.DOWN:
                        loginForm.changeState(1);
                        return;
                    default:
                        return;
                }
            } else if (loginForm.selectedIndex == 2) {
                switch (Keys.lastKey) {
                    case Canvas.FIRE:
                        loginForm.update();
                        return;
                    case Canvas.UP:
                        loginForm.changeState(1);
                        return;
                    case Canvas.RIGHT:
                        loginForm.changeState(3);
                        return;
                    default:
                        return;
                }
            } else if (loginForm.selectedIndex == 3) {
                switch (Keys.lastKey) {
                    case Canvas.FIRE:
                        loginForm.update();
                        return;
                    case Canvas.UP:
                        loginForm.changeState(1);
                        return;
                    case Canvas.LEFT:
                        loginForm.changeState(2);
                        return;
                    default:
                        return;
                }
            } else {
                // Any other index, including 1, gets the form's own key handling.
                loginForm.update();
            }
        }
    }
    
    public final void onAction(Object menu, int index) {
        super.onAction(menu, index);
        
        if (menu == sharingMenu) {
            // selectedIndex indexes menuItems directly, which works because buildSharingMenu adds
            // rows in list order.
            ItemData data = (ItemData)menuItems.elementAt(sharingMenu.selectedIndex);
            formFields = data.params;
            
            pageTitle = data.title;
            for (int i = 0; i < data.params.size(); i++) {
                // Each param here is expected to have a non-null name; if several are named
                // source, the last one's value is kept.
                if (((Param)data.params.elementAt(i)).name.equals("source")) {
                    sourceValue = ((Param)data.params.elementAt(i)).value;
                }
            }
            
            GameMain2.showWaiting();
            // formFields, pageTitle and sourceValue are all set before the thread starts.
            new LoadThread(this).start();
            return;
        }
        
        if (menu == loginForm) {
            Component component = loginForm.getSelected();
            
            // The selected component is matched to a param by its label or button text, and the
            // param's name then picks the action.
            for (int i = 0; i < formFields.size(); i++) {
                Param param = (Param)formFields.elementAt(i);
                if (component instanceof TextField2) {
                    if (((TextField2)component).label.equals(param.label) &&
                            param.name.equals("name")) {
                        // The name field and the password field each switch the command screen to
                        // their own mode code.
                        GameMain2.getCommandScreen().setMode((byte)0x5c);
                    } else if (((TextField2)component).label.equals(param.label) &&
                            param.name.equals("password")) {
                        GameMain2.getCommandScreen().setMode((byte)0x5d);
                    }
                } else if (component instanceof Button) {
                    if (((Button)component).text.equals(param.label) &&
                            param.name.equals("submit")) {
                        // sourceParam must be non-null. A name and a password with an empty source
                        // get neither a submit nor an error.
                        if (nameField.text != null &&
                                passwordField.text != null &&
                                nameField.text.length() != 0 &&
                                passwordField.text.length() != 0 &&
                                sourceParam.length() != 0) {
                            GameMain2.showWaiting();
                            new SubmitThread(this).start();
                        } else if (nameField.text == null ||
                                passwordField.text == null ||
                                nameField.text.length() == 0 ||
                                passwordField.text.length() == 0) {
                            GameMain2.showError("用户名或者密码不能为空！！");
                        }
                    } else if (((Button)component).text.equals(param.label) &&
                            param.name.equals("button")) {
                        // The param named button starts a BackThread through showLoginForm.
                        showLoginForm();
                    }
                }
            }
            
            return;
        }
    }
    
    /**
     * The url is split on @ and the middle part replaced by the game id, so a@x@b becomes a, then
     * the id, then b. Name and password are URL-encoded, but source is sent as given. The response
     * is saved before its result code is checked, and success means the code "0". Any exception,
     * such as a url with fewer than three parts, gives false.
     */
    public static boolean updateUserSetting(String url, String name,
            String password, String source) {
        try {
            String[] params = Util.split(url, "@");
            url = params[0] + GameMain2.gameId + params[2];
            String param = "name=" + Util.urlEncode(name) + "&" +
                    "password=" + Util.urlEncode(password) + "&" +
                    "source=" + source;
            
            byte[] data = GameMain2.httpPost(url, param);
            String response = new String(data, "UTF-8");
            Util.log("updateUserSetting" + response);
            
            GameMain2.saveResponse(response);
            String errorCode = GameMain2.getResultCode(response);
            
            return errorCode.equals("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * A state of 1 sets the delay to 10 for a single call and drops back to 0, so the next call
     * returns the delay to 0; any other state leaves the delay as it is.
     */
    public final void updateState() {
        switch (state) {
            case 0:
                GameMain2.config.delay = 0;
                break;
            case 1:
                GameMain2.config.delay = 10;
                state = 0;
                break;
            default:
                break;
        }
    }
    
    /**
     * Static accessors let other classes reach the private fields of a given screen.
     */
    static void setState(LoginScreen screen, int state) {
        screen.state = state;
    }
    
    static String getPageTitle(LoginScreen screen) {
        return screen.pageTitle;
    }
    
    static String getSourceValue(LoginScreen screen) {
        return screen.sourceValue;
    }
}

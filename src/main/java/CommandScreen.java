/*
 * Collects a line of text from the user, either on a Form holding a single TextField or on a
 * full-screen TextBox, chosen by the numeric mode passed to setMode. setMode sets up the widget
 * for that mode and, when GameMain2.ready, makes it current. The OK and cancel commands then
 * return the display to GameMain2.canvas in full-screen mode, and OK also passes this object and
 * the mode to callback. The widgets are created on first use and reused, so each setMode call
 * resets their content and commands first.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * 文本输入界面：表单输入框或全屏文本框
 *
 */
public final class CommandScreen implements CommandListener, ItemCommandListener {
    /**
     * Last value given to setMode; commandAction hands it to the callback so the receiver knows
     * which input this was.
     */
    private byte mode;
    /**
     * Notified only on OK, and only after the text passes isLengthValid.
     */
    public ResultListener callback;
    /**
     * Static, so shared by every instance; when non-null it becomes the starting text of the
     * TextBox modes and is not cleared here.
     */
    public static String pendingText=null;
   
    private Command backCommand = new Command("返回", Command.BACK, 0);
    private Command okCommand = new Command("确定", Command.OK, 0);
    private Command cancelCommand = new Command("取消", Command.CANCEL, 0);
    private Form form;
/**
 * Built on first use with this object as listener; setupForm calls it first so that the field form
 * is non-null for the lines after it.
 */
private Form getForm() {
        if (form == null) {
            form = new Form(null);
            form.setCommandListener(this);
        	}
        return form;
    }

   
    private TextBox textBox;
    /**
     * Starts with a 100-character limit, but setMode lowers the limit to 50 for every mode that
     * shows the box.
     */
    public final TextBox getTextBox() {
        if (textBox == null) {
            textBox = new TextBox(null, null, 100, TextField.ANY);
            textBox.setCommandListener(this);
        }
        return textBox;
    }
    
    private TextField textField;
    /**
     * Has no listener of its own; commands are handled by the Form that holds it, and setupForm
     * resets its size and constraints per mode.
     */
    public final TextField getTextField() {
        if (textField == null) {
            textField = new TextField(null, null, 16, TextField.ANY);
        }
        return textField;
    }
    
    private Alert alert;
    private Alert getAlert() {
        if (alert == null) {
            alert = new Alert(null);
        }
        return alert;
    }
    /**
     * 根据类型显示
     * @param newMode byte
     */
    public final void setMode(byte newMode) {
        mode = newMode;
        String title = null;
        int length=0;
        int flag=TextField.ANY;
        // Mode values without a case configure nothing here but still fall to the Form display in
        // the second switch.
        switch (mode) {
            
            // Modes 1, 4, 5 and 6 use a 16-character field with no input constraint (TextField.ANY).
            case 1:
            case 4:
            case 5:
            case 6:
            	length=16;
            	setupForm(null, length, flag);
            	break;
            // Same 16-character Form field, but limited to numeric input.
            case 3:
            case 10:
            case 12:
            	length=16;
            	flag=TextField.NUMERIC;
            	setupForm(null, length, flag);
            	break;
            case 9:
            case 11:
            case 13:
            case 14:
            	title = "信息编辑";
            	textBox = getTextBox();
            	textBox.setString(null);
            	textBox.removeCommand(okCommand);
            	textBox.removeCommand(backCommand);
            	textBox.setString("");
            	textBox.setTitle(title);
            	// Shrinking happens after the box is emptied, so no existing content is cut;
            	// pendingText must then be at most 50 characters, or TextBox.setString throws
            	// IllegalArgumentException.
            	textBox.setMaxSize(50);
            	 if(pendingText !=null){
            		 textBox.setString(pendingText);
            	 }
            	 textBox.addCommand(okCommand);
      		     textBox.addCommand(cancelCommand);
		    	break;
            case 90:
            case 91:
            case 92:
            case 93:
            	// Longest Form field: 100 characters, no input constraint.
            	length=100;
            	setupForm(null, length, flag);
            	break;
        }
        // Picks the screen to show: the TextBox for modes 9, 11, 13 and 14, the Form for every
        // other value.
        switch(this.mode){
        case 9:
        case 11:
        case 13:
        case 14:
        	 if (GameMain2.ready) {
                 Display.getDisplay(GameMain2.midlet).setCurrent(getTextBox());
             }
        	break;
        default:
        	if (GameMain2.ready) {
                Display.getDisplay(GameMain2.midlet).setCurrent(getForm());
            }
        }
    }
    /**
     * 清空表单并放入设定好的输入框
     * @param title 未使用
     * @param length 最大长度
     * @param flag 输入约束
     */
   
    private void setupForm(String title, int length, int flag) {
    	// The one TextField is reused; an Item can belong to only one Form, so it is removed here
    	// before append adds it again, which would otherwise throw IllegalStateException.
    	getForm().deleteAll();
    	 form.removeCommand(okCommand);
         form.removeCommand(backCommand);
         getTextField().setMaxSize(length);
    	 // Content is cleared before setConstraints so that a stale value cannot clash with the
    	 // new constraint; any exception from setConstraints is swallowed and the old constraint
    	 // stays.
    	 getTextField().setString("");
    	 try {
        	 getTextField().setConstraints(flag);
    	 } catch(Exception e) {}
     	form.addCommand(okCommand);
     	form.addCommand(cancelCommand);
         form.append(textField);
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // Reads the TextField if it has ever been created, otherwise the TextBox.
            String text = (textField!=null)?textField.getString():textBox.getString();
            if (text != null) {
                if (isLengthValid(text)) {
                    if (GameMain2.ready) {
                        // The canvas is made current before the callback runs, so the callback
                        // starts with the game screen already shown.
                        Display.getDisplay(GameMain2.midlet).setCurrent(GameMain2.canvas);
                        GameMain2.canvas.setFullScreenMode(true);
                    }
                    if (callback != null) {
                        callback.onResult(this, mode);
                    }
                }
            }
        } else if (command == cancelCommand) {
            // Cancel leaves mode and text as they are and notifies no one.
            if (GameMain2.ready) {
                Display.getDisplay(GameMain2.midlet).setCurrent(GameMain2.canvas);
                GameMain2.canvas.setFullScreenMode(true);
            }
        }
    }
    /**
     * 把条目的标签追加到文本框末尾
     */
    public final void commandAction(Command c, Item item) {
        // Inserting at size() appends at the end; if the label would exceed the box's maximum
        // size, TextBox.insert throws IllegalArgumentException.
        getTextBox().insert(item.getLabel(), getTextBox().size());
    }

    /**
     * On failure it shows a two-second info alert followed by the Form and returns false, so
     * commandAction neither leaves the screen nor notifies the callback.
     */
    private boolean isLengthValid(String text) {
        if (text.length() < 0) {
            String message = "长度输入过短，正确输入为5-12位之间!";
            String title = "错误";
                getAlert().setTitle(title);
                getAlert().setString(message);
                getAlert().setTimeout(2000);
                getAlert().setType(AlertType.INFO);
                if (GameMain2.ready) {
                    Display.getDisplay(GameMain2.midlet).setCurrent(alert, form);
                }
                return false;
            
        }
        return true;
    }
}

/*
 * Builds and runs the main window of a desktop tool that fills a courier slip form from an order
 * parsed out of clipboard text, and keeps sender, payment and print preferences in a persisted
 * configuration. main takes a single-instance lock. The process that gets the lock constructs the
 * window, which loads configuration in its constructor, builds its controls in createContents,
 * copies the settings into them and then runs its own event loop. A process that cannot get the
 * lock only sends a message naming an action. The shared order field is the model behind the
 * recipient, goods and table controls: the fill methods copy it into the controls, while
 * collectOrderFromControls and storeControlsToSettings copy control values back into the order and
 * the configuration objects. On the first Show event the window creates the clipboard, checks
 * registry entries, starts a background update thread and, if asked, parses the clipboard at once.
 */
package com.dorratia.erp.expressprint;

import ca.beq.util.win32.registry.RegistryException;

import com.dorratia.base.tasks.BackgroundTask;
import com.dorratia.base.dialogs.MessageButtonDialog;
import com.dorratia.base.dialogs.StatusErrorDialog;
import com.dorratia.base.icons.StockIcons;
import com.dorratia.base.images.Images;
import com.dorratia.base.utils.NotificationType;
import com.dorratia.base.utils.ObjectCloner;
import com.dorratia.base.utils.ShellFader;
import com.dorratia.core.file.ClassPathUtils;
import com.dorratia.core.os.DocumentViewer;
import com.dorratia.core.string.StringUtil;
import com.dorratia.erp.core.config.ConfigPersister;
import com.dorratia.erp.core.config.ExpressConfig;
import com.dorratia.erp.core.config.ExpressPrintConfig;
import com.dorratia.erp.core.config.ExpressPrintOptions;
import com.dorratia.erp.core.config.ExpressPrintTemplate;
import com.dorratia.erp.core.config.PrinterSetup;
import com.dorratia.erp.core.config.SenderAddressInfo;
import com.dorratia.erp.core.model.ExpressPaymentType;
import com.dorratia.erp.core.model.Item;
import com.dorratia.erp.core.model.Order;
import com.dorratia.erp.core.model.PaymentType;
import com.dorratia.erp.expressprint.messages.Messages;
import com.dorratia.erp.expressprint.orderparse.OrderHtmlParser;
import com.dorratia.erp.ui.resources.ImageResources;

import it.sauronsoftware.junique.AlreadyLockedException;
import it.sauronsoftware.junique.JUnique;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.NumberFormatter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Extends the JFace ApplicationWindow and overrides open so it can constrain the shell size and
 * run its own dispatch loop. The listener and action helper classes used below all receive this
 * instance in their constructors, so they can reach its package-private fields and methods.
 */
public class MainWindow extends ApplicationWindow {

    static final String applicationWindowClassName = "com.dorratia.erp.expressprint.ApplicationWindow";

    /**
     * Set by main at process start. onFirstShown subtracts it from launchedTimeMillis and prints
     * the startup time. For example, a start of 1000 and a first show at 3500 print 2500.
     */
    public static long startTimeMillis;

    /**
     * Recorded once, when the first Show event is handled. It pairs with startTimeMillis to give
     * the printed launch duration.
     */
    public static long launchedTimeMillis;

    /**
     * Static and shared. The constructor sets it to true and onFirstShown clears it before doing
     * any work, so the first-show setup runs once even if the shell is shown again.
     */
    public static boolean firstLaunchPending = false;

    /**
     * Appended to the first item's name when an order has more than one item, so the description
     * shows one name followed by a marker that more items follow.
     */
    private static String ellipsisSuffix = "...等";

    /**
     * joinGoodsDescriptions appends this after every item name, the last one included. Two items
     * "A" and "B" therefore give "A;B;".
     */
    private static String itemSeparator = ";";

    /**
     * The order shown in the recipient and goods controls. loadConfiguration sets it to an empty
     * Order, and parseClipboardOrder replaces it with a deep copy of each parsed order.
     * collectOrderFromControls writes control text back into it.
     */
    Order order = null;

    /**
     * Created in onFirstShown on the shell's display. parseClipboardOrder reads from it, so a
     * parse must not run before the first Show event has been handled.
     */
    private Clipboard clipboard;

    /**
     * Holds the last text read from the clipboard by parseClipboardOrder. It is null when the
     * clipboard held no text.
     */
    private String clipboardText;

    /**
     * Read only in onFirstShown, and only on the branch where the local key already exists. On the
     * first-run branch no parse happens even when this is true.
     */
    private boolean parseOnStart;

    /**
     * Created in createContents and disposed in close. Every section, label, text and button below
     * is made through it, so it must exist before any create method runs.
     */
    private FormToolkit formToolkit;

    private Form form;

    /**
     * appConfig and printConfig come from ConfigPersister in loadConfiguration. They are the live
     * objects that loadSettingsIntoControls reads and storeControlsToSettings writes before
     * saveSettings persists them.
     */
    ExpressConfig appConfig;

    ExpressPrintConfig printConfig;

    /**
     * Created and refreshed in loadConfiguration. onFirstShown uses it to decide between the
     * first-run path and the repair path.
     */
    Environment environment;

    // Current selected Template Index
    int selectedTemplateIndex;

    /**
     * The sender text controls. loadSettingsIntoControls fills them from the configured sender
     * address, showing null values as empty text, and storeControlsToSettings writes their text
     * back to the same properties.
     */
    private Text senderName;

    private Text senderCountry;

    private Text senderProvince;

    private Text senderCity;

    private Text senderDistrict;

    private Text senderAddress;

    private Text senderCompany;

    private Text senderPostcode;

    private Text senderPhone;

    private Text senderMobile;

    /**
     * The recipient text controls. They mirror the order's recipient properties through
     * fillRecipientFields and collectOrderFromControls.
     */
    private Text recipientName;

    private Text recipientCompany;

    private Text recipientCountry;

    private Text recipientProvince;

    private Text recipientCity;

    private Text recipientDistrict;

    private Text recipientAddress;

    private Text recipientPostcode;

    private Text recipientPhone;

    private Text recipientMobile;

    /**
     * Its text is persisted as the print configuration's deliver notes, not as part of the order.
     */
    private Text sellerNote;

    /**
     * orderNumber, buyerId, goodsDescription and goodsQuantity are filled from the order by
     * fillOrderFields and the description helpers. collectOrderFromControls copies them back.
     */
    private Text orderNumber;

    private Text buyerId;

    private Text goodsDescription;

    private Text goodsQuantity;

    private Text spareText1;

    private Text spareText2;

    private Text spareText3;

    /**
     * Its input is the whole order. The content provider and label provider set in
     * createGoodsSection turn the order into rows.
     */
    private TableViewer goodsTableViewer;

    /**
     * These three radio buttons share one group, so SWT keeps at most one of them selected.
     * loadSettingsIntoControls maps three agreement-style payment types onto
     * clearingAgreementButton.
     */
    private Button cashButton;

    private Button clearingAgreementButton;

    private Button freightCollectButton;

    /**
     * A check box that is independent of the radio buttons. It maps only to COD versus CASH as the
     * order payment type.
     */
    private Button codButton;

    /**
     * The print option check boxes. Each one pairs with one flag in ExpressPrintOptions, both when
     * settings are loaded and when they are stored.
     */
    Button printGoodsNameCheck;

    Button printGoodsQuantityCheck;

    Button printBuyerIdAsRecipientCheck;

    Button printSellerNoteCheck;

    Button printSenderSignatureCheck;

    Button printSendTimeCheck;

    Button printPreviewCheck;

    /**
     * Offset inputs with a numeric formatter. storeControlsToSettings reads them through getValue
     * and falls back to 0 when the value is not a Number.
     */
    FormattedText rightOffsetText;

    FormattedText downOffsetText;

    /**
     * A read-only combo. The item at index i carries data under the key String.valueOf(i), and
     * that data is the template key. loadSettingsIntoControls relies on this to select the last
     * used template.
     */
    Combo templateCombo;

    Combo spareCombo;

    Button spareButton;

    /**
     * Cleared whenever fillOrderFields or updateGoodsDescriptionAt rewrites the description, so
     * its checked state never outlives the description it produced.
     */
    Button selectAllGoodsButton;

    private SelectionListener selectionListener = new ToggleEnabledListener(this);

    /**
     * Set in main only in the process that obtained the single-instance lock.
     */
    static MainWindow instance = null;

    /**
     * Sent to the running instance, and also matched case-insensitively against command-line
     * arguments to turn on parseOnStart.
     */
    static final String doParseArg = "DoParse";

    /**
     * Sent to the running instance when a second launch has no parse argument.
     */
    static final String refreshArg = "Refresh";

    /**
     * A command-line argument matching this value sets the debugFlag that the constructor copies
     * into ExpressConfig.debugEnabled.
     */
    private static final String releasedArg = "Released";

    /**
     * Configuration is loaded here, before create() runs createContents, so that appConfig,
     * printConfig, environment and order already exist when the controls are built and filled.
     */
    public MainWindow(Shell parentShell, boolean parseOnStart, boolean debugFlag) {
        super(parentShell);
        this.parseOnStart = parseOnStart;
        // This is a static switch, so it affects the whole process and not only this window.
        ExpressConfig.debugEnabled = debugFlag;
        // Re-arming the static flag here makes the first Show event of this new window run the
        // one-time setup.
        firstLaunchPending = true;
        loadConfiguration();
    }

    /**
     * On Windows the native libraries are loaded before any configuration or registry access,
     * because the registry wrapper and SWT need them.
     */
    public void loadConfiguration() {
        // Load the Configuration
        if (DocumentViewer.isSupportedOs()) {
            // System.load needs an absolute path, so each library path is resolved against this
            // class's class path. A file that cannot be loaded raises UnsatisfiedLinkError, which
            // this method does not catch.
            System.load(ClassPathUtils.resolvePath(getClass(), "/lib/jRegistryKey.dll"));
            System.load(ClassPathUtils.resolvePath(getClass(), "/lib/swt-win32-3555.dll"));
        }
        ConfigPersister persister = null;
        // A configuration read failure shows the error and ends the process with status 1. Past
        // this block, persister is therefore always non-null.
        try {
            persister = ConfigPersister.getInstance();
            persister.reload();
        } catch (CoreException exception) {
            // A new Shell is used as the dialog parent because the window's own shell does not
            // exist yet while the constructor is running.
            StatusErrorDialog.show(new Shell(), "程序读取配置文件发现问题", null, exception.getStatus());
            System.exit(1);
        }
        persister.importTemplatePackages();
        // An empty order gives the fill methods and collectOrderFromControls a non-null model
        // before anything has been parsed.
        order = new Order();
        appConfig = persister.getConfig();
        printConfig = appConfig.getPrintConfig();
        environment = new Environment();
        // The environment state is refreshed now, so the checks that onFirstShown makes later see
        // the registry and file state as it was at startup.
        environment.refreshState();
    }

    /**
     * A standard SWT read, dispatch and sleep loop that runs until the shell is disposed. Any
     * Throwable thrown by a handler is printed and the loop goes on, so one failing handler does
     * not end the window.
     */
    private void runEventLoop(Shell loopShell) {
        Display display;
        // When the window has no shell, the loop falls back to the current thread's display. open
        // always passes a shell that create() has just made.
        if (getShell() == null) {
            display = Display.getCurrent();
        } else {
            display = loopShell.getDisplay();
        }

        // A null loopShell skips the loop entirely, and control goes straight to the final update.
        while ((loopShell != null) && (!loopShell.isDisposed())) {
            try {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            } catch (Throwable e) {
                e.printStackTrace(System.out);
            }
        }
        // If the display is still alive, update flushes any pending paint requests before
        // returning.
        if (!display.isDisposed()) {
            display.update();
        }
    }

    /**
     * Overrides the JFace open so the shell is created if missing or disposed, sized to fit, shown
     * and driven by runEventLoop. The loop always blocks until the shell is disposed, and
     * getReturnCode is then returned.
     */
    public int open() {
        Shell shell = getShell();
        if ((shell == null) || (shell.isDisposed())) {
            create();
            shell = getShell();
        }

        // A JFace Window method that keeps the shell within the display bounds before it becomes
        // visible.
        constrainShellSize();

        shell.open();
        runEventLoop(shell);

        return getReturnCode();
    }

    @Override
    public boolean close() {
        // Shared images and the toolkit's colours are released before super.close disposes the
        // shell. This expects createContents to have set formToolkit.
        Images.dispose();
        formToolkit.dispose();
        return super.close();
    }

    protected Point getInitialSize() {
        return super.getInitialSize();
    }

    /**
     * Centres the window in the primary monitor's client area. In Java, subtraction binds tighter
     * than the shift, so each axis is rect start + (free space >> 1). For example, x = 0, width =
     * 1920 and initial width 1000 give 0 + (920 >> 1) = 460. A window wider than the area gets a
     * negative offset, because -101 >> 1 is -51.
     */
    protected Point getInitialLocation(Point initialSize) {
        Display display = Display.getCurrent();
        Rectangle rect = display.getPrimaryMonitor().getClientArea();
        int x = rect.x + (rect.width - initialSize.x >> 1);
        int y = rect.y + (rect.height - initialSize.y >> 1);
        return new Point(x, y);
    }

    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        // The Show listener is built from this window and the shell. It is the only listener that
        // configureShell attaches.
        shell.setText(ExpressConfig.APP_TITLE);
        shell.addListener(SWT.Show, new RefreshDisplayListener(this, shell));
    }

    /**
     * Runs the one-time setup after the window first appears. With no local key it takes the
     * first-run path: initialise the registry, write a random value, show a notice and start an
     * update task with false. Otherwise it ensures the random value, repairs the menu entry or the
     * fetch file, parses the clipboard if requested and starts an update task with true.
     */
    final void onFirstShown(final Shell shell) {
        if (firstLaunchPending) {
            // The flag is cleared before any dialog or notification appears, so any later call
            // returns at once even while this one is still running.
            firstLaunchPending = false;

            launchedTimeMillis = System.currentTimeMillis();
            System.out.println("Launch time: " + (launchedTimeMillis - startTimeMillis));

            // The clipboard must exist before parseClipboardOrder runs further down in this
            // method.
            clipboard = new Clipboard(shell.getDisplay());

            if (environment.isLocalKeyMissing()) {
                try {
                    // If initRegistry throws, writeRandomValue and the notification are skipped
                    // and the information dialog is shown instead. The update thread below still
                    // starts either way.
                    environment.initRegistry();
                    environment.writeRandomValue();
                    // Both messages map to the same help link. A HashMap does not guarantee
                    // iteration order, so the two messages may appear in either order.
                    Map<String, String> linkMap = new HashMap<String, String>();
                    linkMap.put(Messages.getString("FirstRunMsg1"), Messages.getString("FirstRunHelpLink"));
                    linkMap.put(Messages.getString("FirstRunMsg2"), Messages.getString("FirstRunHelpLink"));
                    ShellFader.showNotification(Messages.getString("FirstRunTitle"), linkMap, NotificationType.PRINTED);
                } catch (RegistryException e) {
                    e.printStackTrace();
                    MessageButtonDialog.showInformation(getShell(), "IE右键相关配制未能设置成功", null,
                            "IE右键相关配制未能设置成功。请点击程序右上方\"一键修复\"按键进行修复！");
                }
                // The update task runs on its own thread so the UI thread keeps dispatching. The
                // new thread takes its daemon status from the thread that creates it.
                BackgroundTask updateTask = new BackgroundTask(environment.getLastUpdateTime(), false);
                new Thread(updateTask).start();
            } else {
                environment.ensureRandomValue();
                // The menu repair and the fetch file repair are exclusive: the fetch file is
                // checked only when the menu entry is already installed.
                if (!environment.isInstalled()) {
                    try {
                        environment.ensureMenuEntry();
                        ShellFader.showNotification(Messages.getString("RepairIEKeySuccessTitle"),
                                Messages.getString("RepairIEKeySuccessMsg"), NotificationType.SUCCESS);
                    } catch (RegistryException e) {
                        e.printStackTrace();
                        MessageButtonDialog.showInformation(getShell(), "IE右键相关配制被破坏", null,
                                "IE右键相关配制被破坏,自动修复未成功。请点击程序右上方\"一键修复\"按键进行修复！");
                    }
                } else if (!environment.isFetchFileReady()) {
                    environment.extractFetchHtml();
                    ShellFader.showNotification(Messages.getString("RepairIEKeySuccessTitle"),
                            Messages.getString("RepaireFetchHtmlSuccessMsg"), NotificationType.SUCCESS);
                }

                // The clipboard is parsed only after the repairs, and only on this non-first-run
                // branch.
                if (parseOnStart) {
                    parseClipboardOrder();
                }
                BackgroundTask updateTask = new BackgroundTask(environment.getLastUpdateTime(), true);
                new Thread(updateTask).start();
            }
        }
    }

    /**
     * Copies the configuration into the controls, so it must run after every control exists.
     * createContents calls it last. Sender strings pass through nullToEmpty because Text.setText
     * rejects null.
     */
    private void loadSettingsIntoControls() {
        SenderAddressInfo senderAddressInfo = appConfig.getSenderAddress();
        senderName.setText(StringUtil.nullToEmpty(senderAddressInfo.getSenderName()));
        senderCompany.setText(StringUtil.nullToEmpty(senderAddressInfo.getCompany()));
        senderProvince.setText(StringUtil.nullToEmpty(senderAddressInfo.getProvince()));
        senderCity.setText(StringUtil.nullToEmpty(senderAddressInfo.getCity()));
        senderDistrict.setText(StringUtil.nullToEmpty(senderAddressInfo.getDistrict()));
        senderAddress.setText(StringUtil.nullToEmpty(senderAddressInfo.getAddress2()));
        senderPhone.setText(StringUtil.nullToEmpty(senderAddressInfo.getTelephone()));
        senderMobile.setText(StringUtil.nullToEmpty(senderAddressInfo.getMobile()));
        senderPostcode.setText(StringUtil.nullToEmpty(senderAddressInfo.getZipCode()));
        senderCountry.setText(StringUtil.nullToEmpty(senderAddressInfo.getCountry()));

        // Set Payment Selection
        switch (senderAddressInfo.getExpressPaymentType()) {
        case CASH:
            cashButton.setSelection(true);
            break;
        case CLEARING_AGREEMENT:
        case MONTHLY_PAY:
        case PRE_PAY:
            clearingAgreementButton.setSelection(true);
            break;
        case FREIGHT_COLLECT:
            freightCollectButton.setSelection(true);
            break;
        // Any other payment type leaves all three radio buttons unselected. In that case
        // storeControlsToSettings keeps the existing value.
        default:
            break;
        }

        // Only COD checks the box. When the box is unchecked, storeControlsToSettings writes CASH,
        // so any other order payment type is saved as CASH.
        if (senderAddressInfo.getOrderPaymentType() == PaymentType.COD) {
            codButton.setSelection(true);
        } else {
            codButton.setSelection(false);
        }

        // Set Seller Note
        String note = printConfig.getDeliverNotes();
        sellerNote.setText(StringUtil.nullToEmpty(note));

        ExpressPrintOptions options = printConfig.getPrintOptions();
        boolean selection = options.isPrintBuyerImId();
        printBuyerIdAsRecipientCheck.setSelection(selection);

        selection = options.isPrintPreview();
        printPreviewCheck.setSelection(selection);

        selection = options.isPrintGoodsName();
        printGoodsNameCheck.setSelection(selection);

        selection = options.isPrintSenderNameSign();
        printSenderSignatureCheck.setSelection(selection);

        selection = options.isPrintDeliverNotes();
        printSellerNoteCheck.setSelection(selection);

        selection = options.isPrintGoodsNumber();
        printGoodsQuantityCheck.setSelection(selection);

        selection = options.isPrintSendTime();
        printSendTimeCheck.setSelection(selection);

        PrinterSetup setup = printConfig.getPrinterSetup();
        rightOffsetText.setValue(setup.getPrintXOffset());
        downOffsetText.setValue(setup.getPrintYOffset());

        // Searches the combo data for the last used template key, comparing case-insensitively and
        // null-safe. With three items and a match at data "1", the loop stops at 1. With no match
        // it ends at 3, and the check below resets the index to 0.
        String key = printConfig.getLastUsedTemplateKey();
        int selectionIndex = 0;
        for (; selectionIndex < templateCombo.getItemCount(); ++selectionIndex) {
            String templateKey = (String) templateCombo.getData(String.valueOf(selectionIndex));
            if (StringUtil.equalsIgnoreCaseNullSafe(key, templateKey)) {
                break;
            }
        }
        if (selectionIndex >= templateCombo.getItemCount()) {
            selectionIndex = 0;
        }

        // SWT ignores select with an out-of-range index, so an empty combo keeps no selection
        // while selectedTemplateIndex is still set to 0.
        templateCombo.select(selectionIndex);
        selectedTemplateIndex = selectionIndex;
    }

    /**
     * The controls are copied into the in-memory configuration first and then persisted. A save
     * failure is only printed, and the in-memory changes stay in place.
     */
    final void saveSettings() {
        storeControlsToSettings();
        try {
            ConfigPersister.getInstance().save();
        } catch (CoreException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Refills the text fields, rebinds the table to the current order and repacks every column so
     * it fits the new rows.
     */
    protected void refreshOrderView() {
        fillRecipientFields();
        fillOrderFields();

        goodsTableViewer.setInput(order);

        for (int i = 0; i < goodsTableViewer.getTable().getColumnCount(); ++i) {
            goodsTableViewer.getTable().getColumn(i).pack();
        }
    }

    /**
     * Text.setText throws IllegalArgumentException for null, so each recipient getter must return
     * a non-null string. Unlike the sender fields, these values do not pass through nullToEmpty.
     */
    protected void fillRecipientFields() {
        recipientCity.setText(order.getRecipientCity());
        recipientCountry.setText(order.getRecipientCountry());
        recipientDistrict.setText(order.getRecipientDistrict());

        recipientMobile.setText(order.getRecipientMobile());

        recipientName.setText(order.getRecipientName());
        recipientProvince.setText(order.getRecipientProvince());

        recipientPhone.setText(order.getRecipientTelephone());
        recipientPostcode.setText(order.getRecipientZipCode());

        recipientAddress.setText(order.getRecipientAddress());
        recipientCompany.setText(order.getRecipientCompany());
    }

    protected void fillOrderFields() {
        orderNumber.setText(order.getOrderNumber());
        buyerId.setText(order.getNickname());

        // Cleared because updateGoodsDescription replaces the description with the single-item
        // summary, not the joined list.
        selectAllGoodsButton.setSelection(false);

        updateGoodsDescription();
    }

    /**
     * With more than one item this shows the first name plus ellipsisSuffix, and with exactly one
     * it shows that name. Items "Pen", "Cup" and "Hat" give "Pen" followed by the suffix. With no
     * items the description text is left as it was, but the quantity is still rewritten.
     */
    protected void updateGoodsDescription() {
        if (order.getItemCount() > 1) {
            goodsDescription.setText(((Item) order.getItems().get(0)).getGoodsName() + ellipsisSuffix);
        } else if (order.getItemCount() == 1) {
            goodsDescription.setText(((Item) order.getItems().get(0)).getGoodsName());
        }

        // Concatenating with an empty string turns the total into text, for example 3 becomes "3".
        goodsQuantity.setText(order.getTotalQuantity() + "");
    }

    /**
     * Like updateGoodsDescription, but it names the item at idx when there are several. idx must
     * be a valid index. With one item it always uses index 0, and List.get throws when the order
     * has no items. The order number and buyer ID are refreshed as well.
     */
    protected void updateGoodsDescriptionAt(int idx) {
        orderNumber.setText(order.getOrderNumber());
        buyerId.setText(order.getNickname());

        if (order.getItemCount() > 1) {
            goodsDescription.setText(((Item) order.getItems().get(idx)).getGoodsName() + ellipsisSuffix);
        } else {
            goodsDescription.setText(((Item) order.getItems().get(0)).getGoodsName());
        }

        goodsQuantity.setText(order.getTotalQuantity() + "");

        selectAllGoodsButton.setSelection(false);
    }

    /**
     * Build order matters here. The form must exist before its toolbar actions are added. The
     * sender, recipient and goods sections fill a four-column grid inside a composite spanning
     * both body columns. The payment section sits directly in the body. Settings are loaded only
     * after every control exists. The method returns parent, not the form.
     */
    protected Control createContents(Composite parent) {
        formToolkit = new FormToolkit(parent.getDisplay());
        form = formToolkit.createForm(parent);
        form.setText("飞鹰快递单打印");
        formToolkit.decorateFormHeading(form);

        createToolBarActions();

        int numColumns = 2;
        TableWrapLayout tableWrapLayout = new TableWrapLayout();
        tableWrapLayout.numColumns = numColumns;
        tableWrapLayout.topMargin = 5;
        tableWrapLayout.leftMargin = 5;
        tableWrapLayout.rightMargin = 2;
        tableWrapLayout.bottomMargin = 2;

        // Main FormBody Layout
        form.getBody().setLayout(tableWrapLayout);

        // Inside this composite, sender (span 2) and recipient (span 2) fill the first row of four
        // columns. Goods (span 4) wraps onto its own full-width row.
        Composite pageLayoutsComposite = formToolkit.createComposite(form.getBody(), SWT.NONE);
        TableWrapData wrapData = new TableWrapData(TableWrapData.FILL, TableWrapData.TOP);
        wrapData.colspan = 2;
        wrapData.grabHorizontal = true;
        pageLayoutsComposite.setLayoutData(wrapData);

        TableWrapLayout senderRecipientGoodsLayout = new TableWrapLayout();
        senderRecipientGoodsLayout.numColumns = 4;
        pageLayoutsComposite.setLayout(senderRecipientGoodsLayout);

        int leftHorizontalSpan = 2;
        int rightHorizontalSpan = 2;
        int goodsSectionSpan = 4;
        createSenderSection(pageLayoutsComposite, leftHorizontalSpan);
        createRecipientSection(pageLayoutsComposite, rightHorizontalSpan);
        createGoodsSection(pageLayoutsComposite, goodsSectionSpan);

        createPaymentAndPrintSection(form.getBody(), 2);
        // The form is packed before the borders are painted and the settings are loaded, so the
        // initial size reflects empty controls.
        form.pack();
        formToolkit.paintBordersFor(form.getBody());

        // This must follow createPaymentAndPrintSection, because it sets the payment buttons, the
        // check boxes, the offsets and the template combo.
        loadSettingsIntoControls();

        getShell().setImage(ImageResources.getImage(ImageResources.appIconKey));

        return parent;
    }

    /**
     * Reads text from the clipboard and parses it into an order. On a null result it shows the
     * fetch error box and leaves the current order untouched. On success it installs a deep copy
     * and refreshes the view. If the copy is null, both the order and the view stay unchanged
     * without any message.
     */
    final void parseClipboardOrder() {
        clipboardText = (String) clipboard.getContents(TextTransfer.getInstance());
        OrderHtmlParser parser = new OrderHtmlParser(clipboardText);
        Order fetchedOrder = parser.parse();
        if (fetchedOrder == null) {
            MessageBox dialog = new MessageBox(getShell(),
                    SWT.ICON_INFORMATION | SWT.ICON_QUESTION | SWT.ICON_WARNING | SWT.OK);
            dialog.setMessage(Messages.getString("FetchErrorMsg"));
            dialog.setText(Messages.getString("FetchErrorTitle"));
            dialog.open();
        } else {
            // A deep copy keeps the window's order separate from the object the parser returned.
            Order copiedOrder = (Order) ObjectCloner.deepCopy(fetchedOrder);
            if (copiedOrder != null) {
                order = copiedOrder;
                refreshOrderView();
            }
        }
    }

    /**
     * Each action receives this window and a label, and is given a tooltip and an image before
     * being added to the form toolbar. Separators split the actions into three groups. The final
     * update(true) forces the toolbar to rebuild its items after these additions.
     */
    private void createToolBarActions() {
        // During createContents the JFace shell already exists, so the actions that take a shell
        // receive a non-null one.
        Shell shell = getShell();
        int imageStyle = IAction.AS_PUSH_BUTTON;
        Action installAction = new InstallTemplateAction(this, Messages.getString("InstallExpressTemplate"),
                imageStyle, shell);
        installAction.setToolTipText(Messages.getString("InstallExpressTemplate"));
        installAction.setImageDescriptor(ImageResources.getImageDescriptor(ImageResources.installTemplateIconKey));
        form.getToolBarManager().add(installAction);

        Action configAction = new ConfigurationAction(this, "发件时间自动切换设置", imageStyle, shell);
        configAction.setToolTipText("发件时间自动切换设置");
        configAction.setImageDescriptor(ImageResources.getImageDescriptor(ImageResources.clockIconKey));
        form.getToolBarManager().add(configAction);

        form.getToolBarManager().add(new Separator());

        Action fixAction = new AutoRepairAction(this, Messages.getString("AutoRepairKeyHint"), imageStyle, shell);
        fixAction.setToolTipText("一键修复");
        fixAction.setImageDescriptor(ImageResources.getImageDescriptor(ImageResources.fixIconKey));
        form.getToolBarManager().add(fixAction);

        Action testAction = new CalibrateMarginsAction(this, "自动检测打印机", imageStyle);
        testAction.setToolTipText("自动检测打印机");
        testAction.setImageDescriptor(Images.getDefaultImageDescriptor(StockIcons.documentPrintPreview));
        form.getToolBarManager().add(testAction);

        form.getToolBarManager().add(new Separator());

        Action donateAction = new DonateAction(this, "捐助我们", imageStyle);
        donateAction.setToolTipText("捐助我们");
        donateAction.setImageDescriptor(ImageResources.getImageDescriptor(ImageResources.waterDropIconKey));
        form.getToolBarManager().add(donateAction);

        Action helpAction = new HelpAction(this, "帮助", imageStyle);
        helpAction.setToolTipText("帮助");
        helpAction.setImageDescriptor(Images.getDefaultImageDescriptor(StockIcons.helpBrowser));
        form.getToolBarManager().add(helpAction);

        Action aboutAction = new OpenDialogAction(this, "关于我们", imageStyle, shell);
        aboutAction.setToolTipText("关于我们");
        aboutAction.setImageDescriptor(Images.getDefaultImageDescriptor(StockIcons.applicationAbout));
        form.getToolBarManager().add(aboutAction);

        form.getToolBarManager().update(true);
    }

    private void createSpacer(Composite client, int style, int span) {
        return;
    }

    /**
     * Uses six equal-width columns. A full-width row is label 1 + text 5, and a half row is label
     * 1 + text 2, so two half fields share a row: name with province, city with district, phone
     * with mobile, postcode with country. The small width hints keep preferred widths low so the
     * columns share space evenly.
     */
    private void createSenderSection(Composite client, int numColumnsSpan) {
        Section senderSection = formToolkit.createSection(client, ExpandableComposite.TITLE_BAR);
        senderSection.marginWidth = 10;
        senderSection.setText("发件人");
        TableWrapData wrapData = new TableWrapData(TableWrapData.FILL, TableWrapData.TOP);
        wrapData.grabHorizontal = true;
        wrapData.colspan = numColumnsSpan;
        senderSection.setLayoutData(wrapData);

        final Composite senderClient = formToolkit.createComposite(senderSection);

        GridLayout layout = new GridLayout();
        layout.marginHeight = 2;
        layout.marginWidth = 2;
        layout.numColumns = 6;
        layout.makeColumnsEqualWidth = true;
        senderClient.setLayout(layout);

        Label senderDescription = formToolkit.createLabel(senderClient, "单位名称：", SWT.NONE);
        senderDescription.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        senderCompany = formToolkit.createText(senderClient, "");
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 5;
        layoutData.widthHint = 100;
        senderCompany.setLayoutData(layoutData);

        Label senderNameLabel = formToolkit.createLabel(senderClient, "姓名：", SWT.NONE);
        layoutData = new GridData(SWT.END, SWT.FILL, false, false);
        layoutData.widthHint = 50;
        senderNameLabel.setLayoutData(layoutData);
        senderName = formToolkit.createText(senderClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        senderName.setLayoutData(layoutData);

        Label senderProvinceLabel = formToolkit.createLabel(senderClient, "省份：", SWT.NONE);
        senderProvinceLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        senderProvince = formToolkit.createText(senderClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        senderProvince.setLayoutData(layoutData);

        Label senderCityLabel = formToolkit.createLabel(senderClient, "市/县：", SWT.NONE);
        senderCityLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        senderCity = formToolkit.createText(senderClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        senderCity.setLayoutData(layoutData);

        Label senderDistrictLabel = formToolkit.createLabel(senderClient, "区/镇：", SWT.NONE);
        senderDistrictLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        senderDistrict = formToolkit.createText(senderClient, "", SWT.SINGLE | SWT.BORDER);
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        senderDistrict.setLayoutData(layoutData);

        Label senderAddressLabel = formToolkit.createLabel(senderClient, "地址：", SWT.NONE);
        senderAddressLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        senderAddress = formToolkit.createText(senderClient, "", formToolkit.getBorderStyle());
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 5;
        layoutData.widthHint = 100;
        senderAddress.setLayoutData(layoutData);

        Label senderPhoneLabel = formToolkit.createLabel(senderClient, "电话：", SWT.NONE);
        senderPhoneLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        senderPhone = formToolkit.createText(senderClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        senderPhone.setLayoutData(layoutData);

        Label senderMobileLabel = formToolkit.createLabel(senderClient, "手机：", SWT.NONE);
        senderMobileLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        senderMobile = formToolkit.createText(senderClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        senderMobile.setLayoutData(layoutData);

        Label senderPostcodeLabel = formToolkit.createLabel(senderClient, "邮编：", SWT.NONE);
        senderPostcodeLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        senderPostcode = formToolkit.createText(senderClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        senderPostcode.setLayoutData(layoutData);

        Label senderCountryLabel = formToolkit.createLabel(senderClient, "国家：", SWT.RIGHT);
        senderCountryLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        senderCountry = formToolkit.createText(senderClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        senderCountry.setLayoutData(layoutData);

        // paintBordersFor draws the toolkit's flat borders around the text controls, and setClient
        // makes the composite the section's content.
        formToolkit.paintBordersFor(senderClient);
        senderSection.setClient(senderClient);
    }

    /**
     * Uses the same six-column grid and field order as the sender section, so the two side-by-side
     * sections line up row by row.
     */
    private void createRecipientSection(Composite client, int colSpan) {
        Section recipientSection = formToolkit.createSection(client, ExpandableComposite.TITLE_BAR);
        recipientSection.marginWidth = 10;
        recipientSection.setText("收件人");
        TableWrapData wrapData = new TableWrapData(TableWrapData.FILL, TableWrapData.TOP);
        wrapData.grabHorizontal = true;
        wrapData.colspan = colSpan;
        recipientSection.setLayoutData(wrapData);

        final Composite recipientClient = formToolkit.createComposite(recipientSection);

        GridLayout layout = new GridLayout();
        layout.marginHeight = 2;
        layout.marginWidth = 2;
        layout.numColumns = 6;
        layout.makeColumnsEqualWidth = true;
        recipientClient.setLayout(layout);

        Label recipientDescription = formToolkit.createLabel(recipientClient, "单位名称：", SWT.NONE);
        recipientDescription.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        recipientCompany = formToolkit.createText(recipientClient, "");
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 5;
        layoutData.widthHint = 100;
        recipientCompany.setLayoutData(layoutData);

        Label nameLabel = formToolkit.createLabel(recipientClient, "姓名：", SWT.NONE);
        nameLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        recipientName = formToolkit.createText(recipientClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        recipientName.setLayoutData(layoutData);

        Label provinceLabel = formToolkit.createLabel(recipientClient, "省份：", SWT.NONE);
        provinceLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        recipientProvince = formToolkit.createText(recipientClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        recipientProvince.setLayoutData(layoutData);

        Label cityLabel = formToolkit.createLabel(recipientClient, "市/县：", SWT.NONE);
        cityLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        recipientCity = formToolkit.createText(recipientClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        recipientCity.setLayoutData(layoutData);

        Label districtLabel = formToolkit.createLabel(recipientClient, "区/镇：", SWT.NONE);
        districtLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        recipientDistrict = formToolkit.createText(recipientClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        recipientDistrict.setLayoutData(layoutData);

        Label addressLabel = formToolkit.createLabel(recipientClient, "地址：", SWT.NONE);
        addressLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        recipientAddress = formToolkit.createText(recipientClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 5;
        layoutData.widthHint = 100;
        recipientAddress.setLayoutData(layoutData);

        Label phoneLabel = formToolkit.createLabel(recipientClient, "电话：", SWT.NONE);
        phoneLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        recipientPhone = formToolkit.createText(recipientClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        recipientPhone.setLayoutData(layoutData);

        Label mobileLabel = formToolkit.createLabel(recipientClient, "手机：", SWT.NONE);
        mobileLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        recipientMobile = formToolkit.createText(recipientClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        recipientMobile.setLayoutData(layoutData);

        Label postcodeLabel = formToolkit.createLabel(recipientClient, "邮编：", SWT.NONE);
        postcodeLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        recipientPostcode = formToolkit.createText(recipientClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        recipientPostcode.setLayoutData(layoutData);

        Label countryLabel = formToolkit.createLabel(recipientClient, "国家：", SWT.RIGHT);
        countryLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        recipientCountry = formToolkit.createText(recipientClient, "");
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        layoutData.horizontalSpan = 2;
        layoutData.widthHint = 50;
        recipientCountry.setLayoutData(layoutData);

        formToolkit.paintBordersFor(recipientClient);
        recipientSection.setClient(recipientClient);
    }

    /**
     * Widths are planned in ten columns. The first row uses 1+3, 1+1 and 1+3 for order number,
     * buyer ID and seller note, and the multi-line seller note also spans two rows. The items
     * table spans all ten columns with a minimum height of 80.
     */
    private void createGoodsSection(Composite client, int colSpan) {
        Section goodsSection = formToolkit.createSection(client, ExpandableComposite.TITLE_BAR);
        goodsSection.marginWidth = 10;
        goodsSection.setText("购买商品详情");
        TableWrapData wrapData = new TableWrapData(TableWrapData.FILL, TableWrapData.TOP);
        wrapData.grabHorizontal = true;
        wrapData.colspan = colSpan;
        goodsSection.setLayoutData(wrapData);

        int numColumns = 10;
        final Composite goodsClient = formToolkit.createComposite(goodsSection);

        GridLayout layout = new GridLayout();
        layout.marginHeight = 2;
        layout.marginWidth = 2;
        layout.numColumns = numColumns;
        goodsClient.setLayout(layout);

        Label orderNoLabel = formToolkit.createLabel(goodsClient, "订单编号：", SWT.NONE);
        orderNoLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        orderNumber = formToolkit.createText(goodsClient, "");
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd.horizontalSpan = 3;
        gd.widthHint = 50;
        orderNumber.setLayoutData(gd);

        Label buyerIdLabel = formToolkit.createLabel(goodsClient, "买家ID：", SWT.NONE);
        buyerIdLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        buyerId = formToolkit.createText(goodsClient, "");
        gd = new GridData(SWT.FILL, SWT.FILL, false, false);
        gd.horizontalSpan = 1;
        gd.widthHint = 50;
        buyerId.setLayoutData(gd);

        Label sellerNoteLabel = formToolkit.createLabel(goodsClient, "卖家备注：", SWT.NONE);
        sellerNoteLabel.setToolTipText("有什么话想对买家或者快递公司说嘛？");
        sellerNoteLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        sellerNote = formToolkit.createText(goodsClient, "", SWT.MULTI | SWT.V_SCROLL);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 3;
        gd.verticalSpan = 2;
        sellerNote.setLayoutData(gd);

        Label goodsDescriptionLabel = formToolkit.createLabel(goodsClient, "商品描述：", SWT.NONE);
        goodsDescriptionLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        goodsDescription = formToolkit.createText(goodsClient, "", SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd.horizontalSpan = 3;
        gd.verticalSpan = 1;
        gd.widthHint = 100;
        goodsDescription.setLayoutData(gd);

        Label goodsQuantityLabel = formToolkit.createLabel(goodsClient, "数量：", SWT.NONE);
        goodsQuantityLabel.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
        goodsQuantity = formToolkit.createText(goodsClient, "");
        gd = new GridData(SWT.FILL, SWT.FILL, false, false);
        gd.horizontalSpan = 1;
        gd.widthHint = 50;
        goodsQuantity.setLayoutData(gd);

        Label orderAreaLabel = formToolkit.createLabel(goodsClient, "商品清单：", SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd.horizontalSpan = 2;
        orderAreaLabel.setLayoutData(gd);

        selectAllGoodsButton = formToolkit.createButton(goodsClient, "选择清单中所有商品到商品描述", SWT.CHECK);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        selectAllGoodsButton.setLayoutData(gd);
        // The check box listener receives this window so it can rewrite the goods description.
        selectAllGoodsButton.addSelectionListener(new CheckboxToggleListener(this));

        goodsTableViewer = new TableViewer(goodsClient, SWT.FULL_SELECTION | formToolkit.getBorderStyle());
        Table goodsTable = goodsTableViewer.getTable();
        goodsTable.setHeaderVisible(true);
        goodsTable.setLinesVisible(true);
        goodsTable.setToolTipText("点击商品可以改变商品描述");

        // Both grabExcessVerticalSpace and the vertical span let the table take the leftover
        // height of the section.
        GridData cvLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        cvLayoutData.grabExcessVerticalSpace = true;
        cvLayoutData.minimumHeight = 80;
        cvLayoutData.horizontalSpan = numColumns;
        cvLayoutData.verticalSpan = 6;

        goodsTable.setLayoutData(cvLayoutData);
        TableViewerColumn nameColumn = new TableViewerColumn(goodsTableViewer, SWT.LEFT);
        nameColumn.getColumn().setText("商品名称");

        TableViewerColumn propertiesColumn = new TableViewerColumn(goodsTableViewer, SWT.LEFT);
        propertiesColumn.getColumn().setText("商品属性");

        TableViewerColumn priceColumn = new TableViewerColumn(goodsTableViewer, SWT.LEFT);
        priceColumn.getColumn().setText("商品单价");

        TableViewerColumn discountColumn = new TableViewerColumn(goodsTableViewer, SWT.LEFT);
        discountColumn.getColumn().setText("商品折扣");

        TableViewerColumn quantityColumn = new TableViewerColumn(goodsTableViewer, SWT.LEFT);
        quantityColumn.getColumn().setText("商品数量");

        // The providers are set here and the input is set later by refreshOrderView, so the table
        // starts empty.
        goodsTableViewer.setContentProvider(new OrderContentProvider());
        goodsTableViewer.setLabelProvider(new ItemLabelProvider());

        // At this point the table has no rows, so packing sizes each column to its header text
        // only.
        for (int i = 0; i < goodsTable.getColumnCount(); ++i) {
            goodsTable.getColumn(i).pack();
        }

        // Row selection is handed to a listener that holds this window. The table tooltip says
        // clicking an item changes the description.
        goodsTable.addSelectionListener(new TableRowSelectionListener(this));

        // An empty label 10 pixels high that adds spacing below the table across six columns.
        Label l = formToolkit.createLabel(goodsClient, "", SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 6;
        gd.heightHint = 10;
        l.setLayoutData(gd);

        formToolkit.paintBordersFor(goodsClient);
        goodsSection.setClient(goodsClient);
    }

    /**
     * With more than one item, every item name is followed by itemSeparator, so "A" and "B" give
     * "A;B;". With one item the name stands alone. With none the description stays as it was and
     * only the quantity is rewritten.
     */
    protected void joinGoodsDescriptions() {
        if (order.getItemCount() > 1) {

            String description = "";
            for (int i = 0; i < order.getItemCount(); ++i) {
                description += ((Item) order.getItems().get(i)).getGoodsName() + itemSeparator;
            }

            goodsDescription.setText(description);
        } else if (order.getItemCount() == 1) {
            goodsDescription.setText(((Item) order.getItems().get(0)).getGoodsName());
        }

        goodsQuantity.setText(order.getTotalQuantity() + "");
    }

    /**
     * A three-column row holding the payment group, a two-column print option group and the
     * offset, template and button area. The section has no title and uses a separator as its only
     * heading.
     */
    private void createPaymentAndPrintSection(Composite composite, int colSpan) {
        final Shell shell = composite.getShell();

        Section paymentSection = formToolkit.createSection(composite, ExpandableComposite.NO_TITLE);
        paymentSection.marginWidth = 10;
        TableWrapData wrapData = new TableWrapData(TableWrapData.FILL, TableWrapData.TOP);
        wrapData.grabHorizontal = true;
        wrapData.colspan = colSpan;
        paymentSection.setLayoutData(wrapData);

        formToolkit.createCompositeSeparator(paymentSection);
        final Composite client = formToolkit.createComposite(paymentSection);

        GridLayout layout = new GridLayout();
        layout.marginHeight = 2;
        layout.marginWidth = 2;
        layout.numColumns = 3;
        client.setLayout(layout);

        Group payMethodGroup = new Group(client, SWT.NONE);
        payMethodGroup.setText("费用结算方式");
        layout = new GridLayout(1, false);
        payMethodGroup.setLayout(layout);
        payMethodGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true, 1, 1));
        // Each group takes the client background so the group blends with the toolkit form around
        // it.
        payMethodGroup.setBackground(client.getBackground());

        cashButton = formToolkit.createButton(payMethodGroup, "现金", SWT.RADIO);
        GridData gd = new GridData(SWT.FILL);
        cashButton.setLayoutData(gd);

        clearingAgreementButton = formToolkit.createButton(payMethodGroup, "协议结算", SWT.RADIO);
        clearingAgreementButton.setToolTipText("与快递公司协商的结算方式，比如月结等");
        gd = new GridData(SWT.FILL);
        clearingAgreementButton.setLayoutData(gd);

        freightCollectButton = formToolkit.createButton(payMethodGroup, "到付", SWT.RADIO);
        gd = new GridData(SWT.FILL);
        freightCollectButton.setLayoutData(gd);

        // A check box rather than a radio, so it can be on together with any payment button.
        codButton = formToolkit.createButton(payMethodGroup, "货到付款", SWT.CHECK);
        gd = new GridData(SWT.FILL);
        codButton.setLayoutData(gd);

        Group printPrefGroup = new Group(client, SWT.NONE);
        printPrefGroup.setText("打印选项");
        layout = new GridLayout(2, false);
        printPrefGroup.setLayout(layout);
        printPrefGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true, 1, 1));
        printPrefGroup.setBackground(client.getBackground());

        printGoodsNameCheck = formToolkit.createButton(printPrefGroup, "打印商品名称", SWT.CHECK);
        gd = new GridData(SWT.FILL);
        printGoodsNameCheck.setLayoutData(gd);

        printGoodsQuantityCheck = formToolkit.createButton(printPrefGroup, "打印商品数量", SWT.CHECK);
        gd = new GridData(SWT.FILL);
        printGoodsQuantityCheck.setLayoutData(gd);

        printBuyerIdAsRecipientCheck = formToolkit.createButton(printPrefGroup, "买家ID作为收件人单位名称", SWT.CHECK);
        gd = new GridData(SWT.FILL);
        printBuyerIdAsRecipientCheck.setLayoutData(gd);

        printSellerNoteCheck = formToolkit.createButton(printPrefGroup, "打印卖家备注", SWT.CHECK);
        gd = new GridData(SWT.FILL);
        printSellerNoteCheck.setLayoutData(gd);

        printSenderSignatureCheck = formToolkit.createButton(printPrefGroup, "打印发件人签名", SWT.CHECK);
        gd = new GridData(SWT.FILL);
        printSenderSignatureCheck.setLayoutData(gd);

        printSendTimeCheck = formToolkit.createButton(printPrefGroup, "打印发件时间", SWT.CHECK);
        gd = new GridData(SWT.FILL);
        printSendTimeCheck.setLayoutData(gd);

        printPreviewCheck = formToolkit.createButton(printPrefGroup, "打印前预览", SWT.CHECK);
        gd = new GridData(SWT.FILL);
        printPreviewCheck.setLayoutData(gd);

        Composite offsetComposite = formToolkit.createComposite(client);
        layout = new GridLayout();
        layout.marginHeight = 2;
        layout.marginWidth = 2;
        layout.verticalSpacing = 5;
        layout.numColumns = 4;
        layout.makeColumnsEqualWidth = true;
        offsetComposite.setLayout(layout);
        offsetComposite.setLayoutData(new GridData(SWT.END, SWT.BOTTOM, true, true));

        Group offsetGroup = new Group(offsetComposite, SWT.NONE);
        offsetGroup.setText("整体打印偏移量微调（单位：毫米）");
        offsetGroup.setToolTipText("负数表示反方向调整");
        layout = new GridLayout(4, false);
        offsetGroup.setLayout(layout);
        offsetGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
        offsetGroup.setBackground(offsetComposite.getBackground());

        Label rightOffsetLabel = formToolkit.createLabel(offsetGroup, "往右偏移：", SWT.NONE);
        rightOffsetLabel.setToolTipText("负数表示往左偏移");
        rightOffsetLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        rightOffsetText = new FormattedText(offsetGroup, SWT.SINGLE | SWT.BORDER);
        // The formatter pattern shows two decimal places. Its value is read back through getValue
        // in storeControlsToSettings.
        NumberFormatter formatter = new NumberFormatter("-##0.00");
        rightOffsetText.setFormatter(formatter);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        rightOffsetText.getControl().setLayoutData(gd);

        Label downOffsetLabel = formToolkit.createLabel(offsetGroup, "往下偏移：", SWT.NONE);
        downOffsetLabel.setToolTipText("负数表示往上偏移");
        downOffsetLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        downOffsetText = new FormattedText(offsetGroup, SWT.SINGLE | SWT.BORDER);
        formatter = new NumberFormatter("-##0.00");
        downOffsetText.setFormatter(formatter);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        downOffsetText.getControl().setLayoutData(gd);

        Label templateLabel = formToolkit.createLabel(offsetComposite, "快递单模板：", SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, true);
        gd.verticalSpan = 1;
        templateLabel.setLayoutData(gd);
        templateCombo = new Combo(offsetComposite, SWT.BORDER | SWT.READ_ONLY);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, true);
        gd.horizontalSpan = 3;
        gd.verticalSpan = 1;
        templateCombo.setLayoutData(gd);

        // One index runs across both loops, so the data keys are contiguous from "0". Extension
        // templates come first when present, and built-in templates follow. Two extensions and
        // three built-in templates give keys "0" and "1" for the extensions and "2" to "4" for the
        // rest.
        int index = 0;

        if (printConfig.getTemplateExtensions() != null) {
            for (ExpressPrintTemplate template : (List<ExpressPrintTemplate>) printConfig.getTemplateExtensions()) {
                templateCombo.add(template.getDisplayName());
                templateCombo.setData(String.valueOf(index), template.getTemplateKey());
                ++index;
            }
        }

        // Unlike the extension list, getTemplates is iterated without a null check, so it must
        // return a list.
        for (ExpressPrintTemplate template : (List<ExpressPrintTemplate>) printConfig.getTemplates()) {
            templateCombo.add(template.getDisplayName());
            templateCombo.setData(String.valueOf(index), template.getTemplateKey());
            ++index;
        }

        templateCombo.addSelectionListener(new TemplateSelectionListener(this));

        Button printButton = formToolkit.createButton(offsetComposite, "打印", SWT.PUSH);
        printButton.setImage(Images.getDefaultImage(StockIcons.documentPrint));
        // The print and quit buttons respond through mouse listeners, not selection listeners. The
        // print listener also receives the shell.
        printButton.addMouseListener(new PrintMouseListener(this, shell));
        gd = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
        gd.horizontalSpan = 2;
        gd.verticalSpan = 1;
        printButton.setLayoutData(gd);

        Button quitButton = formToolkit.createButton(offsetComposite, "退出", SWT.PUSH);
        quitButton.setImage(Images.getDefaultImage(StockIcons.applicationExit));
        quitButton.addMouseListener(new ExitOnClickListener(this));
        gd = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
        gd.horizontalSpan = 2;
        gd.verticalSpan = 1;
        quitButton.setLayoutData(gd);

        formToolkit.paintBordersFor(client);

        paymentSection.setClient(client);

    }

    /**
     * Mirrors loadSettingsIntoControls in the other direction, writing into the live configuration
     * objects. Template choice and window state are not written here.
     */
    final void storeControlsToSettings() {
        SenderAddressInfo senderAddressInfo = appConfig.getSenderAddress();
        senderAddressInfo.setSenderName(senderName.getText());
        senderAddressInfo.setCompany(senderCompany.getText());

        senderAddressInfo.setProvince(senderProvince.getText());
        senderAddressInfo.setCity(senderCity.getText());
        senderAddressInfo.setDistrict(senderDistrict.getText());
        senderAddressInfo.setAddress2(senderAddress.getText());

        senderAddressInfo.setTelephone(senderPhone.getText());
        senderAddressInfo.setMobile(senderMobile.getText());
        senderAddressInfo.setZipCode(senderPostcode.getText());
        senderAddressInfo.setCountry(senderCountry.getText());

        // Save Payment Selection
        if (cashButton.getSelection()) {
            senderAddressInfo.setExpressPaymentType(ExpressPaymentType.CASH);
        } else if (clearingAgreementButton.getSelection()) {
            senderAddressInfo.setExpressPaymentType(ExpressPaymentType.CLEARING_AGREEMENT);
        } else if (freightCollectButton.getSelection()) {
            senderAddressInfo.setExpressPaymentType(ExpressPaymentType.FREIGHT_COLLECT);
        }

        if (codButton.getSelection()) {
            senderAddressInfo.setOrderPaymentType(PaymentType.COD);
        } else {
            senderAddressInfo.setOrderPaymentType(PaymentType.CASH);
        }

        ExpressPrintOptions printOptions = printConfig.getPrintOptions();
        printOptions.setPrintBuyerImId(printBuyerIdAsRecipientCheck.getSelection());
        printOptions.setPrintPreview(printPreviewCheck.getSelection());
        printOptions.setPrintGoodsName(printGoodsNameCheck.getSelection());
        printOptions.setPrintSenderNameSign(printSenderSignatureCheck.getSelection());
        printOptions.setPrintDeliverNotes(printSellerNoteCheck.getSelection());
        printOptions.setPrintGoodsNumber(printGoodsQuantityCheck.getSelection());
        printOptions.setPrintSendTime(printSendTimeCheck.getSelection());

        // Save Seller Notes
        printConfig.setDeliverNotes(sellerNote.getText());

        // Save Printer Offset
        PrinterSetup setup = printConfig.getPrinterSetup();
        // An empty or unparsed field gives a non-Number value and stores 0. For example, an empty
        // right offset saves 0.0, and 1.50 saves 1.5f.
        Object offsetValue = rightOffsetText.getValue();
        float offset = 0.0f;
        if (offsetValue instanceof Number) {
            offset = ((Number) offsetValue).floatValue();
        }
        setup.setPrintXOffset(offset);
        offsetValue = downOffsetText.getValue();
        offset = 0.0f;
        if (offsetValue instanceof Number) {
            offset = ((Number) offsetValue).floatValue();
        }
        setup.setPrintYOffset(offset);

    }

    /**
     * Recipient controls are written back to the same order properties that fillRecipientFields
     * reads them from. A change to either method's pairing must be made in both, or a
     * fill-then-collect round trip moves values between properties.
     */
    final void collectOrderFromControls() {
        // A null order is replaced with a new one, so the setters below always have a target. The
        // item list is not touched, and only the goods description and quantity text are stored.
        if (order == null) {
            order = new Order();
        }
        // recipient information
        order.setRecipientName(recipientName.getText());
        order.setRecipientCompany(recipientCompany.getText());
        order.setRecipientCountry(recipientCountry.getText());
        order.setRecipientProvince(recipientProvince.getText());
        order.setRecipientCity(recipientCity.getText());
        order.setRecipientDistrict(recipientDistrict.getText());
        order.setRecipientAddress(recipientAddress.getText());
        order.setRecipientMobile(recipientMobile.getText());
        order.setRecipientTelephone(recipientPhone.getText());
        order.setRecipientZipCode(recipientPostcode.getText());

        order.setOrderNumber(orderNumber.getText());
        order.setNickname(buyerId.getText());
        order.setGoodsDescription(goodsDescription.getText());
        // The quantity is passed as the raw control text, so a value typed by hand is stored
        // without any numeric check.
        order.setGoodsQuantity(goodsQuantity.getText());
    }

    /**
     * Records the start time, then tries to take the single-instance lock under a fixed
     * application ID. A process that gets the lock opens the window. Any other process forwards a
     * parse or refresh message to the lock holder. Arguments are compared case-insensitively, and
     * unknown ones are ignored.
     */
    public static void main(String[] args) {
        String appId = "com.dorratia.erp.expressprint";
        startTimeMillis = System.currentTimeMillis();

        boolean alreadyLocked = false;
        try {
            JUnique.acquireLock(appId, new SingleInstanceMessageHandler());
            // true here means this call obtained the lock. An AlreadyLockedException leaves it
            // false.
            alreadyLocked = true;
        } catch (AlreadyLockedException ale) {
            alreadyLocked = false;
        }

        boolean parseOnStart = false;
        boolean debugFlag = false;
        for (String arg : args) {
            if (StringUtil.equalsIgnoreCaseNullSafe(arg, doParseArg)) {
                parseOnStart = true;
            } else if (StringUtil.equalsIgnoreCaseNullSafe(arg, releasedArg)) {
                debugFlag = true;
            }
        }

        if (alreadyLocked) {
            instance = new MainWindow(null, parseOnStart, debugFlag);
            // Blocking on open means the call below returns only after the shell has been
            // disposed.
            instance.setBlockOnOpen(true);
            instance.open();
            // Once the window's loop has ended, the display created for it is disposed to release
            // its native resources.
            Display.getCurrent().dispose();
        } else {
            // Only the message text is forwarded to the running instance. The debug argument is
            // not passed on.
            if (parseOnStart) {
                JUnique.sendMessage(appId, doParseArg);
            } else {
                JUnique.sendMessage(appId, refreshArg);
            }
        }
    }
}

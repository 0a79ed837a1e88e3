/*
 * Supplies an AWT toolkit that backs heavyweight AWT components with CheerpJ peer objects and
 * places top-level windows on display objects tied to page elements. The constructor picks a
 * clipboard from two native flags and creates the default display. It then starts a thread that
 * initializes display events once and then calls the native handleNextEvent forever. createWindow
 * reuses the display of the nearest Frame or Dialog ancestor, createFrame gives a frame with an
 * applet element its own display, and dialogs use the default display. Robots, tray icons,
 * printing, font peers, lightweight frames and input-method windows get null.
 */
package com.calreto.cheerpj;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.PrintJob;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.SystemTray;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.dnd.peer.DragSourceContextPeer;
import java.awt.font.TextAttribute;
import java.awt.im.InputMethodHighlight;
import java.awt.im.spi.InputMethodDescriptor;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.peer.ButtonPeer;
import java.awt.peer.CanvasPeer;
import java.awt.peer.CheckboxMenuItemPeer;
import java.awt.peer.CheckboxPeer;
import java.awt.peer.ChoicePeer;
import java.awt.peer.DesktopPeer;
import java.awt.peer.DialogPeer;
import java.awt.peer.FileDialogPeer;
import java.awt.peer.FontPeer;
import java.awt.peer.FramePeer;
import java.awt.peer.KeyboardFocusManagerPeer;
import java.awt.peer.LabelPeer;
import java.awt.peer.ListPeer;
import java.awt.peer.MenuBarPeer;
import java.awt.peer.MenuItemPeer;
import java.awt.peer.MenuPeer;
import java.awt.peer.MouseInfoPeer;
import java.awt.peer.PanelPeer;
import java.awt.peer.PopupMenuPeer;
import java.awt.peer.RobotPeer;
import java.awt.peer.ScrollPanePeer;
import java.awt.peer.ScrollbarPeer;
import java.awt.peer.SystemTrayPeer;
import java.awt.peer.TextAreaPeer;
import java.awt.peer.TextFieldPeer;
import java.awt.peer.TrayIconPeer;
import java.awt.peer.WindowPeer;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import sun.awt.AWTAccessor;
import sun.awt.LightweightFrame;
import sun.awt.SunToolkit;
import sun.awt.datatransfer.DataTransferer;
import sun.awt.im.InputContext;

public class CheerpJToolkit extends SunToolkit{
	/**
	 * Both run only on eventThread: initializeDisplayEvents once, then handleNextEvent in an
	 * endless loop.
	 */
	native void initializeDisplayEvents();
	native void handleNextEvent();
	native int getDisplayWidth();
	native int getDisplayHeight();
	/**
	 * The constructor reads these once; when the clipboard API flag is true, the system clipboard
	 * flag is ignored.
	 */
	static native boolean getEnableSystemClipboard();
	static native boolean getEnableClipboardAPI();
	static native void doBeep();

	/**
	 * Shared by dialogs, file dialogs, windows without a parent and frames that have no applet
	 * element.
	 */
	CheerpJDisplay defaultDisplay;
	Clipboard clipboard;

	/**
	 * Becomes true only at the end of the constructor, after the event thread has started and the
	 * drag listener is attached.
	 */
	boolean queueEnabled;

	CheerpJMouseInfoPeer mouseInfo;

	/**
	 * Order matters: the clipboard and default display are created before the event thread starts,
	 * and the drag listener is added to the display afterwards.
	 */
	public CheerpJToolkit() {
		if (getEnableClipboardAPI()) {
			this.clipboard = new CheerpJClipboardAPI(this);
		} else {
			this.clipboard = new CheerpJClipboard(this, getEnableSystemClipboard());
		}
		this.defaultDisplay=new CheerpJDisplay(DomUtils.getDisplayElement(), this);

		// eventThread is a field initializer, so it already exists here even though it is declared
		// below the constructor.
		eventThread.start();

		defaultDisplay.addDragListener();

		queueEnabled = true;

		mouseInfo=new CheerpJMouseInfoPeer();
		CheerpJComponentPeerCompat.compatInit();
	}
	public boolean isDesktopSupported()
	{
		return true;
	}
	public void grab(Window w) {}
	public void ungrab(Window w) {}
	boolean eventThreadStopped;
	/**
	 * The loop has no exit condition, so this thread runs for as long as the program does.
	 */
	Thread eventThread = new Thread() {
		@Override
		public void run() {
			initializeDisplayEvents();
			while(true)
				handleNextEvent();
		}
	};

	Object eventQueue;
	Object eventThreadObj;

	/**
	 * Reports that no native events were processed, whatever the timeout.
	 */
	protected boolean syncNativeQueue(final long timeout) {
		return false;
	}
	protected int getScreenWidth() {
		return getDisplayWidth();
	}
	protected int getScreenHeight() {
		return getDisplayHeight();
	}
    @Override
    public KeyboardFocusManagerPeer getKeyboardFocusManagerPeer() { return CheerpJKeyboardFocusManagerPeer.getInstance(); }
	@Override
	public WindowPeer createWindow(Window target) {
		// Use the display of the parent window, if any
		CheerpJDisplay display;
		// For a Window, getParent is its owner; getDisplay walks up from it to the first Frame or
		// Dialog and takes that peer's display.
		if (target.getParent() != null)
			display = getDisplay(target.getParent());
		else
			display = defaultDisplay;
		CheerpJWindowPeer ret = new CheerpJWindowPeer(target, display);
		// Registers the target-to-peer mapping in SunToolkit; in this class only window, frame and
		// dialog peers are registered this way.
		targetCreatedPeer(target, ret);
		return ret;
	}
	@Override
	public FramePeer createFrame(Frame target) {
		// A frame tied to an applet element gets a new display on that element, so it renders
		// there instead of on the default display.
		Object appletDiv = CheerpJComponentPeerCompat.getAppletElement(target);
		CheerpJDisplay display;
		if (appletDiv != null) {
			display = new CheerpJDisplay(appletDiv, this);
		} else {
			display = defaultDisplay;
		}

		CheerpJFramePeer ret = new CheerpJFramePeer(target, display);
		targetCreatedPeer(target, ret);
		return ret;
	}
	@Override
	public FramePeer createLightweightFrame(LightweightFrame target) {
		return null;
	}
	@Override
	public DialogPeer createDialog(Dialog target) {
		// Unlike createWindow, dialogs ignore their owner and always use the default display.
		CheerpJDialogPeer ret = new CheerpJDialogPeer(target, defaultDisplay);
		targetCreatedPeer(target, ret);
		return ret;
	}
	@Override
	public ButtonPeer createButton(Button target) {
		return new CheerpJButtonPeer(target);
	}
	@Override
	public TextFieldPeer createTextField(TextField target) {
		return new CheerpJTextFieldPeer(target);
	}
	@Override
	public CanvasPeer createCanvas(Canvas target) {
		return new CheerpJCanvasPeer(target);
	}
	@Override
	public ChoicePeer createChoice(Choice target) {
		return new CheerpJChoicePeer(target);
	}
	@Override
	public LabelPeer createLabel(Label target) {
		return new CheerpJLabelPeer(target);
	}
	@Override
	public ListPeer createList(List target) {
		return new CheerpJListPeer(target);
	}
	@Override
	public CheckboxPeer createCheckbox(Checkbox target) {
		return new CheerpJCheckboxPeer(target);
	}
	@Override
	public ScrollbarPeer createScrollbar(Scrollbar target) {
		return new CheerpJScrollbarPeer(target);
	}
	@Override
	public ScrollPanePeer createScrollPane(ScrollPane target) {
		return new CheerpJScrollPanePeer(target);
	}
	@Override
	public TextAreaPeer createTextArea(TextArea target) {
		return new CheerpJTextAreaPeer(target);
	}
	@Override
	public FileDialogPeer createFileDialog(FileDialog target) {
		return new CheerpJFileDialogPeer(target, defaultDisplay);
	}
	@Override
	public MenuBarPeer createMenuBar(MenuBar target) {
		return new CheerpJMenuBarPeer(target);
	}
	@Override
	public MenuPeer createMenu(Menu target) {
		return new CheerpJMenuPeer(target);
	}
	@Override
	public PopupMenuPeer createPopupMenu(PopupMenu target) {
		return new CheerpJPopupMenuPeer(target);
	}
	@Override
	public MenuItemPeer createMenuItem(MenuItem target) {
		return new CheerpJMenuItemPeer(target, null);
	}
	@Override
	public PanelPeer createPanel(Panel target) {
		return new CheerpJPanelPeer(target);
	}
	@Override
	public CheckboxMenuItemPeer createCheckboxMenuItem(CheckboxMenuItem target) {
		return new CheerpJCheckboxMenuItemPeer(target);
	}
	@Override
	protected void initializeDesktopProperties() {
		// The two delays are in milliseconds and the hysteresis is in pixels.
		desktopProperties.put("DnD.Autoscroll.initialDelay", Integer.valueOf(50));
		desktopProperties.put("DnD.Autoscroll.interval", Integer.valueOf(50));
		desktopProperties.put("DnD.Autoscroll.cursorHysteresis", Integer.valueOf(5));
		desktopProperties.put("win.highContrast.on", Boolean.FALSE);
	}
	@Override
	public Dimension getScreenSize() {
		return new Dimension(getScreenWidth(), getScreenHeight());
	}

	@Override
	public int getScreenResolution() {
		// A fixed 96 dots per inch, independent of the actual display.
		return 96;
	}

	@Override
	public ColorModel getColorModel() {
		// Packed 24-bit RGB with no alpha: for example, 0x00FF8000 gives red 255, green 128, blue
		// 0.
		return new DirectColorModel(24, 0x00ff0000, 0x0000ff00, 0x000000ff);
	}

	@Override
	public String[] getFontList() {
		return new String[] { "Arial" };
	}

	@Override
	public FontPeer getFontPeer(String name, int style) {
		return null;
	}

	@Override
	public void sync() {}

	@Override
	public PrintJob getPrintJob(Frame frame, String jobtitle, Properties props) {
		return null;
	}

	@Override
	public void beep() {
		doBeep();
	}

	@Override
	public Clipboard getSystemClipboard() {
		return clipboard;
	}

	@Override
	public boolean isModalityTypeSupported(Dialog.ModalityType modalityType) {
		// These are all four ModalityType values, so any non-null type returns true and null
		// returns false.
		return (modalityType == Dialog.ModalityType.MODELESS ||
				modalityType == Dialog.ModalityType.APPLICATION_MODAL ||
				modalityType == Dialog.ModalityType.DOCUMENT_MODAL ||
				modalityType == Dialog.ModalityType.TOOLKIT_MODAL);
	}

	@Override
	public boolean isModalExclusionTypeSupported(
			Dialog.ModalExclusionType modalExclusionType) {
		return false;
	}

	@Override
	public Map<TextAttribute, ?> mapInputMethodHighlight(
			InputMethodHighlight highlight) {
		return null;
	}

	@Override
	public DataTransferer getDataTransferer() {
		return CheerpJDataTransferer.getInstanceImpl();
	}

	@Override
	public RobotPeer createRobot(Robot target, GraphicsDevice screen) {
		return null;
	}

	@Override
	public TrayIconPeer createTrayIcon(TrayIcon target) {
		return null;
	}

	@Override
	public SystemTrayPeer createSystemTray(SystemTray target) {
		return null;
	}

	@Override
	public boolean isTraySupported() {
		return false;
	}

	@Override
	public DragSourceContextPeer createDragSourceContextPeer(
			DragGestureEvent e) {
		return CheerpJDragSourceContextPeer.getInstance(e);
	}

	@Override
	public DesktopPeer createDesktopPeer(Desktop target) {
		// Each call builds a new desktop peer instead of reusing one.
		return new CheerpJDesktop();
	}

	@Override
	public InputMethodDescriptor getInputMethodAdapterDescriptor() {
		return new CheerpJInputMethodDescriptor();
	}
	@Override
	public Window createInputMethodWindow(String title, InputContext context) {
		return null;
	}
	@Override
	public boolean enableInputMethodsForTextComponent() {
		return false;
	}
	@Override
	public Locale getDefaultKeyboardLocale() {
		return Locale.ENGLISH;
	}
	@Override
	protected Object lazilyLoadDesktopProperty(String name) {
		// Serves the font hints key itself and passes every other key to SunToolkit.
		if("awt.font.desktophints".equals(name)) {
			return SunToolkit.getDesktopFontHints();
		}
		return super.lazilyLoadDesktopProperty(name);
	}
	/**
	 * Always reports text antialiasing as on.
	 */
	protected RenderingHints getDesktopAAHints() {
		return new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}
	@Override
	public boolean isWindowOpacitySupported() {
		return true;
	}
	@Override
	public boolean areExtraMouseButtonsEnabled() {
		return false;
	}

	@Override
	public <T extends DragGestureRecognizer> T createDragGestureRecognizer(
			Class<T> abstractRecognizerClass, DragSource ds, Component c,
			int srcActions, DragGestureListener dgl) {
		// Components hosted in a LightweightFrame delegate to it; otherwise only
		// MouseDragGestureRecognizer is supported and every other class yields null.
		LightweightFrame frame = SunToolkit.getLightweightFrame(c);
		if (frame != null) {
			return frame.createDragGestureRecognizer(abstractRecognizerClass,
					ds, c, srcActions, dgl);
		}
		if (MouseDragGestureRecognizer.class.equals(abstractRecognizerClass)) {
			return (T) new CheerpJMouseDragGestureRecognizer(ds, c, srcActions, dgl);
		} else {
			return null;
		}
	}
	/**
	 * Walks the parent chain to the first Frame or Dialog, skipping plain Windows. That ancestor's
	 * peer must be a CheerpJWindowPeer, or the cast fails.
	 */
	static CheerpJDisplay getDisplay(Component c) {
		while (c != null && !(c instanceof java.awt.Frame) && !(c instanceof java.awt.Dialog))
			c = c.getParent();

		return ((CheerpJWindowPeer)AWTAccessor.getComponentAccessor().getPeer(c)).display;
	}
	static Object getParentDiv(Component c) {
		// Finds the nearest native container of c, whose peer must be a CheerpJContainerPeer, and
		// returns that peer's childrenContainer.
		return ((CheerpJContainerPeer)AWTAccessor.getComponentAccessor().getPeer(SunToolkit.getNativeContainer(c))).childrenContainer;
	}

	@Override
	public Dimension getBestCursorSize(int preferredWidth, int preferredHeight) {
		// Takes the absolute value of each side and raises it to at least 1: a request of (-16, 0)
		// returns 16 by 1.
		return new Dimension( Math.max( 1, Math.abs( preferredWidth ) ), Math.max( 1, Math.abs( preferredHeight ) ) );
	}
	@Override
	public Cursor createCustomCursor(Image cursor, Point hotSpot, String name) {
		return new CheerpJCustomCursor(cursor, hotSpot, name);
	}
	@Override
	public boolean isPrintableCharacterModifiersMask(int mods) {
		// Every modifier mask counts as printable, so modifiers never suppress character input.
		return true;
	}

	public boolean isTaskbarSupported() {
		return false;
	}

	public MouseInfoPeer getMouseInfoPeer() {
		return mouseInfo;
	}
	/**
	 * Lets other classes in this package remove a target's peer mapping through the toolkit.
	 */
	protected static void targetDisposedPeer(Object target, Object peer) {
		SunToolkit.targetDisposedPeer(target, peer);
	}
	@Override
	public boolean isFrameStateSupported(int state) {
		// ICONIFIED and the single-axis maximized states return false.
		return state == Frame.NORMAL ||
				state == Frame.MAXIMIZED_BOTH;
	}
}

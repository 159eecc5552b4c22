/*
 * Shows a borderless, always-on-top popup at the bottom-right of the primary monitor, with an
 * icon, a bold title, and either a wrapped message or a list of links. Each showNotification
 * builds the shell with createShell, adds its body and then calls fadeIn. fadeIn sizes, places and
 * paints the shell, starts hover tracking and schedules a ShellFadeIn. finishFadeIn and closeShell
 * schedule the later close and fade-out steps. The states map, keyed by shell, is shared with
 * those timer runnables.
 */
package com.dorratia.base.utils;

import com.dorratia.base.images.Images;
import com.dorratia.erp.ui.resources.ProgramLauncher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * 在屏幕右下角淡入、停留、淡出的通知弹窗。
 * 鼠标停在弹窗上时，states中该弹窗的状态为1，淡入淡出和关闭都推迟到鼠标离开之后。
 */
public final class ShellFader {

	/** 弹窗停留多久后开始淡出（毫秒）。 */
	private static final int DISPLAY_TIME = 4500;

	private static final int WIDTH = 300;

	/** 每个弹窗的状态：0表示可以继续淡入淡出，1表示鼠标正停在弹窗上。 */
	static final Map states = new HashMap();

	/** 弹窗的渐变背景图，与弹窗一同释放。 */
	static Image overlay;

	private ShellFader() {
	}

	public static void showNotification(String title, String message, NotificationType type) {
		Shell shell = createShell(title, type);
		Label label = new Label(shell, SWT.WRAP);
		label.setText(message);
		// Spanning both grid columns puts the message on its own row under the icon and title.
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		fadeIn(shell);
	}

	/**
	 * 每个链接的文字为键、网址为值；点击链接用浏览器打开网址。
	 */
	public static void showNotification(String title, Map links, NotificationType type) {
		Shell shell = createShell(title, type);
		for (Iterator iter = links.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Link link = new Link(shell, SWT.WRAP);
			link.setText("<a href=\"" + entry.getValue() + "\">" + entry.getKey() + "</a>");
			link.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
			link.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// For a Link, e.text carries the href of the clicked anchor, which is the map
					// value, not the key shown as the link text.
					ProgramLauncher.openFile(e.text);
				}
			});
		}
		fadeIn(shell);
	}

	private static Shell createShell(String title, NotificationType type) {
		Display display = Display.getDefault();
		// NO_TRIM drops the title bar and border, ON_TOP keeps the popup above other windows, and
		// TOOL marks it as a tool window.
		final Shell shell = new Shell(display, SWT.NO_TRIM | SWT.ON_TOP | SWT.TOOL);
		shell.setLayout(new GridLayout(2, false));
		// INHERIT_DEFAULT lets the labels show the shell's background image instead of painting
		// their own background.
		shell.setBackgroundMode(SWT.INHERIT_DEFAULT);

		Label icon = new Label(shell, SWT.NONE);
		icon.setImage(Images.getImageOfSize(type.getIconName(), 16));
		Label titleLabel = new Label(shell, SWT.NONE);
		titleLabel.setText(title);
		titleLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
		return shell;
	}

	private static void fadeIn(final Shell shell) {
		Display display = shell.getDisplay();
		Rectangle area = display.getPrimaryMonitor().getClientArea();
		// Width is fixed at WIDTH and the height follows from the layout, so SWT.WRAP controls
		// wrap at that width. Body controls must therefore exist before fadeIn is called.
		Point size = shell.computeSize(WIDTH, SWT.DEFAULT);
		shell.setSize(size);
		// Example: a client area of 0,0,1920x1040 and a size of 300x120 place the shell at
		// 1618,918, two pixels in from the right and bottom edges.
		shell.setLocation(area.x + area.width - size.x - 2, area.y + area.height - size.y - 2);

		if (overlay != null && !overlay.isDisposed()) {
			overlay.dispose();
		}
		overlay = new Image(display, size.x, size.y);
		GC gc = new GC(overlay);
		Color top = new Color(display, 255, 255, 255);
		Color bottom = new Color(display, 210, 226, 246);
		gc.setForeground(top);
		gc.setBackground(bottom);
		gc.fillGradientRectangle(0, 0, size.x, size.y, true);
		gc.setForeground(bottom);
		// The rectangle is one pixel smaller than the image because drawRectangle covers width+1
		// by height+1 pixels.
		gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
		gc.dispose();
		top.dispose();
		bottom.dispose();
		shell.setBackgroundImage(overlay);

		MouseTrackAdapter hover = new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				states.put(shell, Integer.valueOf(1));
			}

			public void mouseExit(MouseEvent e) {
				states.put(shell, Integer.valueOf(0));
			}
		};
		shell.addMouseTrackListener(hover);
		// Children also get the listener because moving the pointer from the shell onto a child
		// sends the shell a mouseExit. On its own, that would reset the state to 0 while the
		// pointer is still over the popup.
		Control[] children = shell.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].addMouseTrackListener(hover);
		}

		states.put(shell, Integer.valueOf(0));
		shell.setAlpha(0);
		shell.setVisible(true);
		display.timerExec(100, new ShellFadeIn(shell));
	}

	/**
	 * 淡入结束后，弹窗停留一段时间再关闭。
	 */
	static void finishFadeIn(Shell shell) {
		shell.getDisplay().timerExec(DISPLAY_TIME, new ShellDelayedClose(shell));
	}

	/**
	 * 开始淡出，淡出结束时释放弹窗。
	 */
	static void closeShell(Shell shell) {
		// Without a compositing window manager the shell stays opaque whatever alpha is set, so
		// it could never fade out; it is closed at once instead.
		if (shell.getAlpha() == 255) {
			overlay.dispose();
			shell.dispose();
			states.remove(shell);
			return;
		}
		shell.getDisplay().timerExec(100, new ShellFadeOut(shell));
	}
}

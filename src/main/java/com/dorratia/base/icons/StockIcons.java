/*
 * Shared constants that name icon files for image lookups, plus two theme names. Each value is a
 * file name looked up inside a theme's size folder, such as button-ok.png under the 16x16 folder.
 * Most are PNG files; the zoom-actual icon and the two zoom-fit icons are GIF.
 */
package com.dorratia.base.icons;

public interface StockIcons
{
	/**
	 * Same value as the default theme used by Images.
	 */
	String themeName = "tango";
	String fallbackThemeName = "eclipse";

	String imageMissing = "image-missing.png";

	String applicationExit = "application-exit.png";
	String documentSave = "document-save.png";
	String documentPrint = "document-print.png";
	String documentPrintPreview = "document-print-preview.png";

	String goBottom = "go-bottom.png";
	String goDown = "go-down.png";
	String goFirst = "go-first.png";
	String goHome = "go-home.png";
	String goJump = "go-jump.png";
	String goLast = "go-last.png";
	String goNext = "go-next.png";
	String goPrevious = "go-previous.png";
	String goTop = "go-top.png";
	String goUp = "go-up.png";
	String zoomIn = "zoom-in.png";
	String zoomOut = "zoom-out.png";
	String zoomActual = "zoom-actual.gif";
	String zoomFitPage = "zoom-fit-page.gif";
	String zoomFitWidth = "zoom-fit-width.gif";
	String viewRefresh = "view-refresh.png";

	String applicationAbout = "application-about.png";

	String helpBrowser = "help-browser.png";
	String buttonOk = "button-ok.png";
	String buttonCancel = "button-cancel.png";
}

/*
 * Lazily builds an image registry and a parallel descriptor map on the first getImage or
 * getImageDescriptor call, keyed by the public constants and loaded from image files on the
 * classpath. Both getters test only registry before initializing, which works because initialize
 * fills registry and descriptors together.
 */
package com.dorratia.erp.ui.resources;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class ImageResources {
	
    /** Fix (gear) Icon Key. */
    public static final String fixIconKey = "IMG_TANGO_16_FIX"; //$NON-NLS-1$
	
	/** Application Icon Key. */
	public static final String appIconKey = "IMG_TANGO_16_APP_ICON"; //$NON-NLS-1$
	
	public static final String installTemplateIconKey = "IMG_TANGO_16_INSTALL_NEW_TEMPLATE"; //$NON-NLS-1$
	
	public static final String clockIconKey = "IMG_TANGO_16_CLOCK"; //$NON-NLS-1$
	
	public static final String waterDropIconKey = "IMG_TANGO_16_WATER_DROP"; //$NON-NLS-1$
	
	public static final String aboutBannerKey = "IMG_ABOUT_BANNER";
	
	public static final String printIconKey = "IMG_TANGO_64_PRINT";
	
	
	/**
	 * Null until initialize runs; the no-argument ImageRegistry needs a Display on the current
	 * thread, so the first lookup should happen on the UI thread.
	 */
	private static ImageRegistry registry;

	private static Map descriptors;
    
    private final static String eclipse16Path = "/icons/eclipse/16x16/";
    
    private final static String tango16Path = "/icons/tango/16x16/";

    private final static String tango32Path = "/icons/tango/32x32/";
    
    private final static String imagesPath = "/images/";
    
    private final static String expressesPath = "/expresses/";

    private final static String eclipsePrefix = "eclipse/";

	private ImageResources() {}
	
	/**
	 * Returns null for a key that is unknown or whose image failed to register.
	 */
	public static Image getImage(String imageId) {
		if (registry == null) {
			initialize();
		}
		return registry.get(imageId);
	}

	public static ImageDescriptor getImageDescriptor(String imageId) {
		if (registry == null) {
			initialize();
		}
		return (ImageDescriptor) descriptors.get(imageId);
	}
	
	/* ================================================================================================ */
	
	/**
	 * 初始化资源目录
	 */
	protected static void initialize() {
		registry = new ImageRegistry();
		descriptors = new HashMap();
		/* application icons */
		register(fixIconKey, tango16Path + "gear_16.png");
		register(appIconKey, tango16Path + "Printer-icon16x16.png");
		register(installTemplateIconKey, tango16Path + "install-express-template.gif");
		register(clockIconKey, tango16Path + "clock_16.png");
		register(waterDropIconKey, tango16Path + "water-drop.png");
		registerBanner(aboutBannerKey, imagesPath + "about_banner.png");
		registerBanner(printIconKey, imagesPath + "print_64.png");
	}

	/**
	 * Any exception while building the descriptor is printed and the key is left out of both maps,
	 * so the remaining images still register.
	 */
	private static void register(String key, String name) {
		try {
			ImageDescriptor descriptor = ImageDescriptor.createFromURL(ImageResources.class.getResource(name));
			registry.put(key, descriptor);
			descriptors.put(key, descriptor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same steps as register, used for the banner and the large print image.
	 */
	private static void registerBanner(String key, String name) {
		try {
			ImageDescriptor descriptor = ImageDescriptor.createFromURL(ImageResources.class.getResource(name));
			registry.put(key, descriptor);
			descriptors.put(key, descriptor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

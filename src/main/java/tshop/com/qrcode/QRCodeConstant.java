/*
 * Fixed scan-feedback switches; because they are compile-time constants, changing one needs a
 * rebuild.
 */
package tshop.com.qrcode;

public class QRCodeConstant {

	/**
	 * 扫描是否振动提示值
	 */
	public static final boolean QR_VIBRATE_MODE=false;
	/**
	 * 扫描是否声音提示值
	 */
	public static final boolean QR_VOICE_MODE=true;
}

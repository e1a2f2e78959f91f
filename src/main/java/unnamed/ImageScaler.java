package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageScaler
{
	public final Image resizeImage(Image imgSrc, int newWidth, int newHeight, int sampling) {
		int oldHeight, oldWidth;
		oldHeight = imgSrc.getHeight();
		oldWidth = imgSrc.getWidth();
		int[] newRgb = new int[newWidth * newHeight];

		int srcWidth;
		int srcHeight;
		int[] srcRgb = null;
		Image img = imgSrc;
		srcWidth = img.getWidth();
		srcHeight = img.getHeight();
		srcRgb = new int[srcWidth * srcHeight];
		img.getRGB(srcRgb, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		int[] oldRgb = null;
		oldRgb = srcRgb;
		if (sampling == 0) {
			for (int row = 0; row < newHeight; row++) {
				for (int col = 0; col < newWidth; col++) {
					newRgb[col + row * newWidth] = oldRgb[col * oldWidth / newWidth + (row * oldHeight / newHeight) * oldWidth];
				}
			}

		} else {
			int mratioX31;
			int mratioY31;
			mratioX31 = (oldWidth << 13) / newWidth;
			mratioY31 = (oldHeight << 13) / newHeight;

			int[] tmpRgb = new int[newWidth * oldHeight];
			for (int x = 0; x < oldHeight; x++) {
				for (int y = 0; y < newWidth; y++) {
					int tot = 0;
					int tota = 0;
					int totr = 0;
					int totg = 0;
					int totb = 0;
					int xx = (y * mratioX31) >> 13;
					int xxx = ((y + 1) * mratioX31) >> 13;
					do {
						int col = oldRgb[xx + oldWidth * x];
						int a = col >> 24;
						int r = (col >> 16) & 0xff;
						int g = (col >> 8) & 0xff;
						int b = col & 0xff;
						tot++;
						tota += a;
						totr += r;
						totg += g;
						totb += b;
						xx++;
					} while ((xx <= xxx) && (xx < oldWidth));
					tmpRgb[y + x * newWidth] = (tota / tot << 24) | (totr / tot << 16) | (totg / tot << 8) | (totb / tot);
				}

			}

			for (int y = 0; y < newWidth; y++) {
				for (int x = 0; x < newHeight; x++) {
					int tot = 0;
					int tota = 0;
					int totr = 0;
					int totg = 0;
					int totb = 0;
					int yy = (x * mratioY31) >> 13;
					int yyy = ((x + 1) * mratioY31) >> 13;
					do {
						int col = tmpRgb[y + yy * newWidth];
						int a = col >> 24;
						int r = (col >> 16) & 0xff;
						int g = (col >> 8) & 0xff;
						int b = col & 0xff;
						tot++;
						tota += a;
						totr += r;
						totg += g;
						totb += b;
						yy++;
					} while ((yy <= yyy) && ((y + yy * newWidth) < tmpRgb.length));
					tota /= tot;
					if (tota > 255) {
						tota = 255;
					}
					totr /= tot;
					if (totr > 255) {
						totr = 255;
					}
					totg /= tot;
					if (totg > 255) {
						totg = 255;
					}
					totb /= tot;
					if (totb > 255) {
						totb = 255;
					}
					newRgb[y + x * newWidth] = (tota << 24) | (totr << 16) | (totg << 8) | (totb);
				}

			}

		}
		int[] tmp = null;
		tmp = newRgb;
		oldRgb = null;
		newRgb = null;
		return Image.createRGBImage(tmp, newWidth, newHeight, true);
	}

	public final Image loadImageAt(int offset) {
		byte[] data = null;
		try {
			InputStream dis = this.getClass().getResourceAsStream("/image.bin");
			dis.skip(offset);

			// The size of the byte array (number of bytes) is written
			// out in the first 4 bytes of the input stream.
			int i = ((dis.read() & 0xFF) << 24)|((dis.read() & 0xFF) << 16)|((dis.read() & 0xFF) << 8)|(dis.read() & 0xFF);

			// Create a new byte array with the proper number of bytes.
			data = new byte[i];

			// Read the image data into the byte array.
			new DataInputStream(dis).readFully(data);
			dis.close();
			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
			return null;
		}

		// Create the Image from the byte array.
		return Image.createImage(data, 0, data.length);
	}

}

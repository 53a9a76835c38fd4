/*
 * Stand-in for Android's java.net content handling on the Robolectric host. On Android,
 * URL.getContent() gives an image's InputStream, where the desktop JVM gives an AWT image source;
 * once installed, this factory makes the host's JVM answer as Android does.
 */
package platform;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;

public class StreamContentHandlerFactory implements ContentHandlerFactory {

	/** Installs it for the JVM, where no earlier Robolectric sandbox has done so. */
	public static void install() {
		try {
			URLConnection.setContentHandlerFactory(new StreamContentHandlerFactory());
		} catch (Error alreadyInstalled) {
			// The JVM takes one factory only, and it is this one.
		}
	}

	@Override
	public ContentHandler createContentHandler(String mimeType) {
		if (!mimeType.startsWith("image/")) {
			return null;
		}
		return new ContentHandler() {
			@Override
			public Object getContent(URLConnection connection) throws IOException {
				return connection.getInputStream();
			}
		};
	}
}

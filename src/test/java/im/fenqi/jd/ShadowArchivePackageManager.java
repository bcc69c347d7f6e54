package im.fenqi.jd;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The start command's package manager reads a package archive itself, as a device does: a signed jar
 * whose AndroidManifest.xml (plain XML here, not aapt's binary form) gives the package name and version
 * code, and whose verified signature gives the signer. A file that is no such archive reads as null.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowArchivePackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        try (JarFile jar = new JarFile(archiveFilePath, true)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            byte[] xml;
            try (InputStream in = jar.getInputStream(manifest)) {
                xml = in.readAllBytes(); // read fully: its digest is checked and its signers known only then
            }
            Certificate[] signers = manifest.getCertificates();
            if (signers == null) {
                return null;
            }
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml)).getDocumentElement();
            PackageInfo info = new PackageInfo();
            info.packageName = root.getAttribute("package");
            info.versionCode = Integer.parseInt(root.getAttribute("android:versionCode"));
            info.signatures = new Signature[]{new Signature(signers[0].getEncoded())};
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}

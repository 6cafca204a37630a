/*
 * Restricts loading of classes in the SDA package to those signed by a key given at construction.
 * The loader has no URLs of its own, so every class comes from its parent, the loader of this
 * class. Only names under the SDA prefix are checked against the key. Any failure, whether lookup
 * or signature, reaches the caller as ClassNotFoundException. The key sits in a static field that
 * the static verifyClass reads, so it has to be set by the constructor before a check runs.
 */
package com.ti.et.host;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.logging.Logger;

/**
 * SDAVerificationClassLoader is used to verify com.ti.eps.sda classes. <br>
 */
public final class SDAVerificationClassLoader extends URLClassLoader {
	private static final boolean VERIFY = true;
	private static final String SDA_PKG = "com.ti.eps.sda";
	private static final Logger LOG = Logger.getLogger(SDAVerificationClassLoader.class.getName());
	private static PublicKey pk = null;
	
	/**
	 * @param pub the public key used to verify the signers of SDA classes
	 */
	public SDAVerificationClassLoader(PublicKey pub) {
		super(new URL[0], SDAVerificationClassLoader.class.getClassLoader());
		pk = pub;
	}

	/**
	 * @see java.lang.ClassLoader#loadClass(java.lang.String, boolean)
	 */
	@Override
	public synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		try {
			// A class this loader has already recorded is returned as it is, with no second check.
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				c = this.getParent().loadClass(name);			
				if (c == null) {
						LOG.severe("Error loading class " + name);
						throw new ClassNotFoundException();
					}
				// This is a prefix match, so subpackages such as com.ti.eps.sda.gui are checked
				// too, while a class such as com.sfnt.rms.LSAPIHelper passes without a check.
				if (name.startsWith(SDA_PKG)) {
						LOG.fine("trying to verify (" + name + ")");
						verifyClass(c);
				}
				LOG.fine("after loading System class " + name);
				return c;
			}
			return c;
		}
		catch (Exception ex) {
			LOG.severe("Error loading class " + name + ": " + ex);
			throw new ClassNotFoundException();
		}
	}

	/**
	 * Accepts the class once any one signer certificate verifies against pk. A class with no
	 * signers (null) fails.
	 */
	private static void verifyClass(Class<?> c) throws ClassNotFoundException {
		Certificate[] certs = (Certificate[]) c.getSigners();
		Certificate cert = null;
		boolean verified = false;
		if (certs != null) {
			for (int i = 0, length = certs.length; i < length; i++) {
				cert = certs[i];
				try {
					cert.verify(pk);
					verified = true;
					break;
				}
				catch (Exception ex) {
					// not signed by this signer, try the next one
				}
			}
		}
		if (!verified) {
			LOG.severe("Error verifying class " + c.getName());
			throw new ClassNotFoundException("Class not signed");
		}			
	}
}

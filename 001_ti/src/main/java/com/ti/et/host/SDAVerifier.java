package com.ti.et.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.logging.Logger;

/**
 * 
 * SDAVerifier is used to perform verification of certs on com.ti.eps.sda classes.<br>
 * 
 */

public final class SDAVerifier {
	/**
	 * Alias of the certificate whose public key checks the signer certificates of the classes.
	 */
	private static final String CERT_ALIAS = "ca";
	/**
	 * Relative path, resolved against the process working directory.
	 */
	private static final String KS_PATH = "ks"+File.separator+"sda-dist.store";
	private static final Logger LOG = Logger.getLogger(SDAVerifier.class.getName());
	
	private SDAVerifier() {}
	
	/**
	 * Throws SecurityException when the keystore is unreadable, the certificate is missing, or any
	 * listed class fails to load or verify. The first failure stops the rest.
	 */
	public static void verifyClasses() throws SecurityException {
		try {
			// The key must be read before any class loads, because the loader verifies during
			// loadClass.
			PublicKey k = getPublicKeyByAlias(KS_PATH, CERT_ALIAS);
			SDAVerificationClassLoader cl = new SDAVerificationClassLoader(k);
			LOG.fine("Load and verify SDA classes");
			//Make sure cl loaded and perform verification while loading
			cl.loadClass("com.ti.eps.sda.exception.SDAException");
			cl.loadClass("com.ti.eps.sda.exception.SDAExceptionHandler");
			cl.loadClass("com.ti.eps.sda.exception.SDAExpirationException");
			cl.loadClass("com.ti.eps.sda.exception.SDALoaderException");
			cl.loadClass("com.ti.eps.sda.exception.SDAMigrationException");
			cl.loadClass("com.ti.eps.sda.exception.SDAPreferencesException");
			// gui
			cl.loadClass("com.ti.eps.sda.gui.LicensePanel");
			cl.loadClass("com.ti.eps.sda.gui.SDADialog");
			cl.loadClass("com.ti.eps.sda.gui.SDAEULADialog");
			cl.loadClass("com.ti.eps.sda.gui.SDATestDialogs");
			cl.loadClass("com.ti.eps.sda.gui.WizardPanel");
			// license
			cl.loadClass("com.ti.eps.sda.license.SDACompanionLicense");
			cl.loadClass("com.ti.eps.sda.license.SDAConcurrentLicense");
			cl.loadClass("com.ti.eps.sda.license.SDALicense");
			cl.loadClass("com.ti.eps.sda.license.SDALocalLicense");
			cl.loadClass("com.ti.eps.sda.license.SDARemoteLicense");
			cl.loadClass("com.ti.eps.sda.license.SDASingleLicense");
			cl.loadClass("com.ti.eps.sda.license.SDATrialLicense");
			cl.loadClass("com.ti.eps.sda.license.SDAVolumeLicense");
			// migrator

			cl.loadClass("com.ti.eps.sda.migrate.SDAMigrator");
			cl.loadClass("com.ti.eps.sda.migrate.SDAProgress");
			// other
			cl.loadClass("com.ti.eps.sda.prefs.SDAAdminLicensePrefs");
			cl.loadClass("com.ti.eps.sda.prefs.SDALicensePrefs");
			cl.loadClass("com.ti.eps.sda.prefs.SDAPrefRules");
			cl.loadClass("com.ti.eps.sda.prefs.SDAUserLicensePrefs");
			cl.loadClass("com.ti.eps.sda.SDAClientIdentifier");
			cl.loadClass("com.ti.eps.sda.SDAFactory");
			cl.loadClass("com.ti.eps.sda.SDAHeartbeatThread");
			cl.loadClass("com.ti.eps.sda.SDAHeartbeatTimerTask");
			cl.loadClass("com.ti.eps.sda.SDAInstallerProperties");
			cl.loadClass("com.ti.eps.sda.SDALicenseMgr");
			cl.loadClass("com.ti.eps.sda.SDALMAccess");
			cl.loadClass("com.ti.eps.sda.SDALoader");
			cl.loadClass("com.ti.eps.sda.SDALogConfig");
			cl.loadClass("com.ti.eps.sda.SDAMessages");
			cl.loadClass("com.ti.eps.sda.SDAProperties");
			cl.loadClass("com.ti.eps.sda.SDAStatus");
			cl.loadClass("com.ti.eps.sda.SDAUtil");
			cl.loadClass("com.ti.eps.sda.SDAValidationEvent");
			cl.loadClass("com.ti.eps.sda.SDAValidationListener");
			
			cl.loadClass("com.ti.eps.sda.vendor1.SDAStatus");
			cl.loadClass("com.ti.eps.sda.vendor1.SDAVendor1FactoryImpl");
			cl.loadClass("com.ti.eps.sda.vendor1.SDAVendor1Impl");
			// This class lies outside the SDA prefix, so it only has to load. Its signers are not
			// checked.
			cl.loadClass("com.sfnt.rms.LSAPIHelper");
		}
		catch (CertificateException ex) {
			LOG.severe("Class failed verification: " + ex.getMessage());
			// Checked certificate and keystore failures are turned into an unchecked
			// SecurityException for callers.
			throw new SecurityException(ex);
		}
		catch (ClassNotFoundException ex) {
			// Verification failures also arrive here, because the loader reports them as
			// ClassNotFoundException.
			LOG.severe("Class not found: " + ex.getMessage());
			throw new SecurityException(ex);
		}
	}
	
	/**
	 * Finds the public key within the specified keystore. The search is
	 * performed using the specified alias.
	 * @param keystorePath the path of the keystore file
	 * @param alias the alias to use in the search
	 * @return the public key of the certificate whose alias matches the specified value
	 */	
	private static PublicKey getPublicKeyByAlias(String keystorePath, 
		String alias) throws CertificateException {
		LOG.fine("Get public key for alias");
		PublicKey cert = null;
		KeyStore ks = null;
		InputStream isKeyStore = null;
		
		//Check for invalid parameters
		if (alias == null || alias.length() == 0) {
			throw new IllegalArgumentException("alias must be specified");
		}
	
		//acquire reference to the stream that holds the keystore file
		try {
			// A keystore of the platform default type is required. A file in another format fails
			// to load.
			ks = KeyStore.getInstance(KeyStore.getDefaultType());
			isKeyStore = new FileInputStream(keystorePath);
			// A null password loads the store without an integrity check. Reading certificates
			// needs no password.
			ks.load(isKeyStore, null);
		}		
		catch (Exception ex) {
			// Missing file, wrong format and I/O errors all collapse into this one message. The
			// original cause is dropped.
			throw new CertificateException("Invalid keystore");
		}
		
		try {
			//get a reference to the certificate who's alias
			//matches the parameter specified by the caller
			//alias
			Certificate c = ks.getCertificate(alias);
			if (c != null) {
				Key k = c.getPublicKey();
				if (k instanceof PublicKey) {
					cert = (PublicKey) k;
					LOG.fine("Public key for alias: " + cert);
				}
			}

			//throw an error if the certificate could not be
			//found using the specified alias
			if (cert == null) {
				throw new CertificateException("Certificate not found for alias");
			}
		}
		catch (KeyStoreException ex) {
			throw new CertificateException("Invalid keystore");			
		}
		return cert;
	}
	
}

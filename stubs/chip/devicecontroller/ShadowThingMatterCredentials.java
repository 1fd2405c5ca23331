// Stand-in for the native side of ThingMatterCredentials in libCHIPController (the Matter
// library's JNI code, which no registry serves), as a Robolectric shadow: it makes the fabric's
// operational certificates from the keypairs it is given (see ChipCertificates) and answers
// whether a device session has ended. Registered in src/test/resources/robolectric.properties
// (shadows=), with com.calverex.sdk.matter.presenter.ThingMatterCredentials instrumented.
package chip.devicecontroller;

import android.util.Base64;

import com.calverex.sdk.matter.presenter.ThingMatterCredentials;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Certificate;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Certificates are Base64 text (no line breaks) of the DER bytes; null when they cannot be made. */
@Implements(ThingMatterCredentials.class)
public class ShadowThingMatterCredentials {

    private static String text(byte[] der) {
        return der == null ? null : Base64.encodeToString(der, Base64.NO_WRAP);
    }

    /** The fabric's root: self-signed by the keypair, named after its key and the fabric. */
    @Implementation
    protected String generateRCAC(KeypairDelegate keypair, long fabricId) {
        try {
            ChipCertificates.Signer key = ChipCertificates.signer(keypair);
            byte[] publicKey = key.publicKey();
            X500Name name = ChipCertificates.name(ChipCertificates.RCAC_ID, ChipCertificates.keyId(publicKey), fabricId);
            return text(ChipCertificates.certificate(name, name, publicKey, true, key));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An intermediate CA signed by the root keypair, for the key the CSR asks for (a valid CSR),
     * else for the intermediate keypair's key.
     */
    @Implementation
    protected String generateICAC(KeypairDelegate rootKeypair, KeypairDelegate intermediateKeypair, byte[] csr) {
        try {
            ChipCertificates.Signer root = ChipCertificates.signer(rootKeypair);
            byte[] subjectKey = ChipCertificates.csrKey(csr);
            if (subjectKey == null) {
                subjectKey = ChipCertificates.signer(intermediateKeypair).publicKey();
            }
            X500Name issuer = ChipCertificates.name(ChipCertificates.RCAC_ID, ChipCertificates.keyId(root.publicKey()), 0);
            X500Name subject = ChipCertificates.name(ChipCertificates.ICAC_ID, ChipCertificates.keyId(subjectKey), 0);
            return text(ChipCertificates.certificate(issuer, subject, subjectKey, true, root));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A device's NOC: for the key of its CSR (which must be a valid request), issued under the
     * ICAC's subject and signed by the keypair (the ICAC's key). Null for a bad CSR or ICAC.
     */
    @Implementation
    protected String generateNodeOperationalCertificate(KeypairDelegate keypair, byte[] csr, byte[] icac,
                                                        long fabricId, long nodeId) {
        byte[] subjectKey = ChipCertificates.csrKey(csr);
        Certificate issuer = ChipCertificates.parse(icac);
        if (subjectKey == null || issuer == null) {
            return null;
        }
        return noc(ChipCertificates.signer(keypair), issuer.getSubject(), subjectKey, fabricId, nodeId);
    }

    /**
     * The controller's own NOC: for the subject keypair's key, signed by the issuer keypair. The
     * third argument is the issuer's certificate (the ICAC, whose subject becomes the issuer), or a
     * CSR whose key is certified instead; with neither, the issuer is named after its key.
     */
    @Implementation
    protected String generateNOC(KeypairDelegate rootKeypair, KeypairDelegate intermediateKeypair, byte[] csr,
                                 long fabricId, long nodeId) {
        try {
            ChipCertificates.Signer issuerKey = ChipCertificates.signer(rootKeypair);
            Certificate issuerCert = ChipCertificates.parse(csr);
            byte[] subjectKey = issuerCert == null ? ChipCertificates.csrKey(csr) : null;
            if (subjectKey == null) {
                subjectKey = ChipCertificates.signer(intermediateKeypair).publicKey();
            }
            X500Name issuer = issuerCert != null ? issuerCert.getSubject()
                    : ChipCertificates.name(ChipCertificates.ICAC_ID, ChipCertificates.keyId(issuerKey.publicKey()), 0);
            return noc(issuerKey, issuer, subjectKey, fabricId, nodeId);
        } catch (Exception e) {
            return null;
        }
    }

    private static String noc(ChipCertificates.Signer issuerKey, X500Name issuer, byte[] subjectKey, long fabricId,
                              long nodeId) {
        try {
            X500Name subject = ChipCertificates.name(ChipCertificates.NODE_ID, nodeId, fabricId);
            return text(ChipCertificates.certificate(issuer, subject, subjectKey, false, issuerKey));
        } catch (Exception e) {
            return null;
        }
    }

    /** A session has ended when no device answers behind the pointer or it is on no fabric. */
    @Implementation
    protected boolean sessionExpired(long pointer) {
        ChipNode node = ChipNode.byPointer(pointer);
        if (node == null) {
            return true;
        }
        synchronized (node) {
            return node.fabrics.isEmpty();
        }
    }
}

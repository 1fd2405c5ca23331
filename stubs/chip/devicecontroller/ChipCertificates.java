// Stand-in for the certificate work of the Matter (CHIP) native library libCHIPController, which
// no registry serves: P-256 operational certificates (root RCAC, intermediate ICAC, node NOC) and
// certificate signing requests, made and checked with java.security and BouncyCastle's ASN.1.
// The real library uses Matter's TLV certificate form; this stand-in keeps them as X.509 DER with
// the Matter subject attributes (matter-node-id, matter-fabric-id, matter-icac-id, matter-rcac-id).
package chip.devicecontroller;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Makes and checks the operational certificates of a fabric. */
public final class ChipCertificates {

    static final ASN1ObjectIdentifier EC_PUBLIC_KEY = new ASN1ObjectIdentifier("1.2.840.10045.2.1");
    static final ASN1ObjectIdentifier PRIME256V1 = new ASN1ObjectIdentifier("1.2.840.10045.3.1.7");
    static final ASN1ObjectIdentifier ECDSA_SHA256 = new ASN1ObjectIdentifier("1.2.840.10045.4.3.2");
    /** Matter DN attributes (Matter core specification, section 6.5.6). */
    public static final ASN1ObjectIdentifier NODE_ID = new ASN1ObjectIdentifier("1.3.6.1.4.1.37244.1.1");
    public static final ASN1ObjectIdentifier ICAC_ID = new ASN1ObjectIdentifier("1.3.6.1.4.1.37244.1.3");
    public static final ASN1ObjectIdentifier RCAC_ID = new ASN1ObjectIdentifier("1.3.6.1.4.1.37244.1.4");
    public static final ASN1ObjectIdentifier FABRIC_ID = new ASN1ObjectIdentifier("1.3.6.1.4.1.37244.1.5");

    private static final long VALIDITY_MS = 10L * 365 * 24 * 3600 * 1000;

    private ChipCertificates() {
    }

    /** Signs with a P-256 key: ECDSA with SHA-256, the DER signature. */
    public interface Signer {
        /** The public key as the 65-byte uncompressed point. */
        byte[] publicKey() throws Exception;

        byte[] sign(byte[] message) throws Exception;
    }

    /** A signer over a key pair held here. */
    public static Signer signer(KeyPair keyPair) {
        return new Signer() {
            @Override
            public byte[] publicKey() {
                return rawPublicKey(keyPair.getPublic());
            }

            @Override
            public byte[] sign(byte[] message) throws Exception {
                Signature s = Signature.getInstance("SHA256withECDSA");
                s.initSign(keyPair.getPrivate());
                s.update(message);
                return s.sign();
            }
        };
    }

    /** A signer over a controller's keypair delegate. */
    public static Signer signer(KeypairDelegate delegate) {
        return new Signer() {
            @Override
            public byte[] publicKey() throws Exception {
                return delegate.getPublicKey();
            }

            @Override
            public byte[] sign(byte[] message) throws Exception {
                return delegate.ecdsaSignMessage(message);
            }
        };
    }

    /** A new P-256 key pair. */
    public static KeyPair newKeyPair() {
        Exception failure = null;
        for (java.security.Provider p : java.security.Security.getProviders("KeyPairGenerator.EC")) {
            if ("AndroidKeyStore".equals(p.getName())) {
                continue; // only with a KeyGenParameterSpec
            }
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("EC", p);
                g.initialize(new ECGenParameterSpec("secp256r1"));
                return g.generateKeyPair();
            } catch (Exception e) {
                failure = e;
            }
        }
        throw new IllegalStateException("no EC key pair generator", failure);
    }

    public static byte[] rawPublicKey(PublicKey key) {
        return SubjectPublicKeyInfo.getInstance(key.getEncoded()).getPublicKeyData().getOctets();
    }

    static SubjectPublicKeyInfo keyInfo(byte[] rawPublicKey) {
        if (rawPublicKey == null || rawPublicKey.length != 65 || rawPublicKey[0] != 4) {
            throw new IllegalArgumentException("not an uncompressed P-256 public key");
        }
        return new SubjectPublicKeyInfo(new AlgorithmIdentifier(EC_PUBLIC_KEY, PRIME256V1), rawPublicKey);
    }

    static PublicKey publicKey(byte[] rawPublicKey) throws Exception {
        return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(keyInfo(rawPublicKey).getEncoded()));
    }

    /** A 64-bit id from a public key (first 8 bytes of its SHA-256), as the ids of CA certificates. */
    public static long keyId(byte[] rawPublicKey) {
        try {
            return ByteBuffer.wrap(MessageDigest.getInstance("SHA-256").digest(rawPublicKey)).getLong() & Long.MAX_VALUE;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Matter DN: the attribute with its 64-bit value (16 upper-case hex digits), and the fabric. */
    public static X500Name name(ASN1ObjectIdentifier kind, long id, long fabricId) {
        X500NameBuilder b = new X500NameBuilder(BCStyle.INSTANCE);
        b.addRDN(kind, new DERUTF8String(hex(id)));
        if (fabricId != 0) {
            b.addRDN(FABRIC_ID, new DERUTF8String(hex(fabricId)));
        }
        return b.build();
    }

    private static String hex(long v) {
        return String.format(Locale.ROOT, "%016X", v);
    }

    /** The value of a Matter attribute of a DN, or null when absent. */
    public static Long attribute(X500Name name, ASN1ObjectIdentifier kind) {
        for (RDN rdn : name.getRDNs(kind)) {
            String text = rdn.getFirst().getValue().toString();
            return new BigInteger(text, 16).longValue();
        }
        return null;
    }

    /** A certificate for subjectKey under subject, issued by issuer and signed by the issuer's key. */
    public static byte[] certificate(X500Name issuer, X500Name subject, byte[] subjectKey, boolean ca, Signer issuerKey)
            throws Exception {
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(System.nanoTime() & Long.MAX_VALUE));
        tbs.setSignature(new AlgorithmIdentifier(ECDSA_SHA256));
        tbs.setIssuer(issuer);
        long now = System.currentTimeMillis();
        tbs.setStartDate(new Time(new Date(now - 60_000)));
        tbs.setEndDate(new Time(new Date(now + VALIDITY_MS)));
        tbs.setSubject(subject);
        tbs.setSubjectPublicKeyInfo(keyInfo(subjectKey));
        // Only basic constraints and key usage are set here. Operational certificates made by the
        // Matter library also carry subject and authority key identifiers, and a node certificate
        // also carries an extended key usage for client and server authentication.
        Extension basic = new Extension(Extension.basicConstraints, true, new BasicConstraints(ca).getEncoded());
        Extension usage = new Extension(Extension.keyUsage, true, new KeyUsage(ca
                ? KeyUsage.keyCertSign | KeyUsage.cRLSign : KeyUsage.digitalSignature).getEncoded());
        tbs.setExtensions(new Extensions(new Extension[]{basic, usage}));
        ASN1Sequence tbsCert = ASN1Sequence.getInstance(tbs.generateTBSCertificate());
        byte[] signature = issuerKey.sign(tbsCert.getEncoded("DER"));
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbsCert);
        v.add(new AlgorithmIdentifier(ECDSA_SHA256));
        v.add(new DERBitString(signature));
        return new DERSequence(v).getEncoded("DER");
    }

    /** Parses a DER certificate, or null when the bytes are none. */
    public static Certificate parse(byte[] der) {
        if (der == null || der.length == 0) {
            return null;
        }
        try {
            return Certificate.getInstance(der);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static byte[] subjectKey(Certificate cert) {
        return cert.getSubjectPublicKeyInfo().getPublicKeyData().getOctets();
    }

    /** Whether the certificate's signature checks out against the issuer's public key. */
    public static boolean signedBy(Certificate cert, byte[] issuerKey) {
        try {
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initVerify(publicKey(issuerKey));
            s.update(cert.getTBSCertificate().getEncoded("DER"));
            return s.verify(cert.getSignature().getOctets());
        } catch (Exception e) {
            return false;
        }
    }

    /** A PKCS#10 request for the key, signed with it. */
    public static byte[] csr(Signer key) throws Exception {
        CertificationRequestInfo info = new CertificationRequestInfo(new X500Name("O=CSA"),
                keyInfo(key.publicKey()), new DERSet());
        byte[] signature = key.sign(info.getEncoded("DER"));
        return new CertificationRequest(info, new AlgorithmIdentifier(ECDSA_SHA256), new DERBitString(signature))
                .getEncoded("DER");
    }

    /** The public key a PKCS#10 request asks a certificate for, once its signature checks out; else null. */
    public static byte[] csrKey(byte[] csr) {
        if (csr == null || csr.length == 0) {
            return null;
        }
        try {
            CertificationRequest request = CertificationRequest.getInstance(csr);
            CertificationRequestInfo info = request.getCertificationRequestInfo();
            byte[] key = info.getSubjectPublicKeyInfo().getPublicKeyData().getOctets();
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initVerify(publicKey(key));
            s.update(info.getEncoded("DER"));
            return s.verify(request.getSignature().getOctets()) ? key : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks an operational chain: the NOC is for the fabric and node and signed by the ICAC (or
     * the root when there is no ICAC), the ICAC by the root, the root by itself. Returns null when
     * it holds, else what is wrong.
     */
    public static String checkChain(byte[] rcac, byte[] icac, byte[] noc, long fabricId, long nodeId, byte[] nodeKey) {
        // No validity dates, CA flags or key usage are checked here. The Matter library's chain
        // validation rejects a certificate outside its validity period, and rejects an issuer that
        // is not marked as a CA.
        Certificate root = parse(rcac);
        Certificate node = parse(noc);
        if (root == null || node == null) {
            return "missing or malformed root or node certificate";
        }
        byte[] rootKey = subjectKey(root);
        if (!signedBy(root, rootKey)) {
            return "root certificate is not self-signed";
        }
        byte[] issuerKey = rootKey;
        Certificate inter = parse(icac);
        if (icac != null && icac.length > 0) {
            if (inter == null || !signedBy(inter, rootKey)) {
                return "intermediate certificate is not signed by the root";
            }
            issuerKey = subjectKey(inter);
        }
        if (!signedBy(node, issuerKey)) {
            return "node certificate is not signed by its issuer";
        }
        if (nodeKey != null && !Arrays.equals(nodeKey, subjectKey(node))) {
            return "node certificate is for another key";
        }
        X500Name subject = node.getSubject();
        Long certNode = attribute(subject, NODE_ID);
        Long certFabric = attribute(subject, FABRIC_ID);
        if (certNode == null || certNode != nodeId) {
            return "node certificate is for node " + certNode + ", not " + nodeId;
        }
        if (certFabric == null || certFabric != fabricId) {
            return "node certificate is for fabric " + certFabric + ", not " + fabricId;
        }
        return null;
    }
}

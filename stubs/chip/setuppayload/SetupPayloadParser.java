// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers.
package chip.setuppayload;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the two Matter onboarding formats:
 * the QR code ("MT:" + Base-38 of an 88-bit little-endian packed field set: version 3 bits,
 * vendor id 16, product id 16, commissioning flow 2, discovery capabilities 8, discriminator 12,
 * passcode 27, padding 4; optionally followed by a TLV structure of extra tagged values), and the
 * manual pairing code (11 or 21 digits with a Verhoeff check digit).
 */
public class SetupPayloadParser {
    private static final String PREFIX = "MT:";
    private static final String BASE38 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.";

    /** The code could not be read or written. */
    public static class SetupPayloadException extends Exception {
        public SetupPayloadException(String message) {
            super(message);
        }
    }

    /** A passcode Matter accepts: 1 to 99999998, not a trivial one. */
    public static boolean isValidPasscode(long passcode) {
        if (passcode <= 0 || passcode > 99999998L) {
            return false;
        }
        return passcode != 11111111L && passcode != 22222222L && passcode != 33333333L
                && passcode != 44444444L && passcode != 55555555L && passcode != 66666666L
                && passcode != 77777777L && passcode != 88888888L && passcode != 12345678L
                && passcode != 87654321L;
    }

    // ---- QR code ----

    public SetupPayload parseQrCode(String qrCodeString) throws SetupPayloadException {
        if (qrCodeString == null) {
            throw new SetupPayloadException("No QR code");
        }
        String text = qrCodeString.trim();
        int start = text.indexOf(PREFIX);
        if (start < 0) {
            throw new SetupPayloadException("Not a Matter QR code");
        }
        text = text.substring(start + PREFIX.length());
        int star = text.indexOf('*'); // several payloads: the first one is read
        if (star >= 0) {
            text = text.substring(0, star);
        }
        byte[] bytes = base38Decode(text);
        if (bytes.length < 11) {
            throw new SetupPayloadException("QR code too short");
        }
        BitReader r = new BitReader(bytes);
        SetupPayload p = new SetupPayload();
        p.version = (int) r.read(3);
        p.vendorId = (int) r.read(16);
        p.productId = (int) r.read(16);
        p.commissioningFlow = (int) r.read(2);
        int caps = (int) r.read(8);
        for (DiscoveryCapability c : DiscoveryCapability.values()) {
            if ((caps & (1 << c.ordinal())) != 0) {
                p.discoveryCapabilities.add(c);
            }
        }
        p.discriminator = (int) r.read(12);
        p.setupPinCode = r.read(27);
        r.read(4);
        // Only the passcode is checked here; the library's QR parser also rejects a payload whose
        // version is not 0, among other checks.
        if (!isValidPasscode(p.setupPinCode)) {
            throw new SetupPayloadException("Invalid passcode in QR code");
        }
        if (bytes.length > 11) {
            readTlv(bytes, 11, p);
        }
        return p;
    }

    public String getQrCodeFromPayload(SetupPayload payload) throws SetupPayloadException {
        if (payload == null || !isValidPasscode(payload.setupPinCode)) {
            throw new SetupPayloadException("Invalid passcode");
        }
        if (payload.discriminator < 0 || payload.discriminator > 0xFFF) {
            throw new SetupPayloadException("Invalid discriminator");
        }
        int caps = 0;
        if (payload.discoveryCapabilities != null) {
            for (DiscoveryCapability c : payload.discoveryCapabilities) {
                caps |= 1 << c.ordinal();
            }
        }
        BitWriter w = new BitWriter(11);
        w.write(payload.version, 3);
        w.write(payload.vendorId, 16);
        w.write(payload.productId, 16);
        w.write(payload.commissioningFlow, 2);
        w.write(caps, 8);
        w.write(payload.discriminator, 12);
        w.write(payload.setupPinCode, 27);
        w.write(0, 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(w.bytes, 0, w.bytes.length);
        if (payload.optionalQRCodeInfo != null && !payload.optionalQRCodeInfo.isEmpty()) {
            writeTlv(out, payload);
        }
        return PREFIX + base38Encode(out.toByteArray());
    }

    // ---- manual pairing code ----

    public SetupPayload parseManualEntryCode(String entryCodeString) throws SetupPayloadException {
        if (entryCodeString == null) {
            throw new SetupPayloadException("No manual code");
        }
        String digits = entryCodeString.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d+") || (digits.length() != 11 && digits.length() != 21)) {
            throw new SetupPayloadException("A manual code has 11 or 21 digits");
        }
        if (!verhoeffValid(digits)) {
            throw new SetupPayloadException("Wrong check digit");
        }
        int first = digits.charAt(0) - '0';
        if (first > 7) {
            throw new SetupPayloadException("Unknown manual code version");
        }
        boolean vidPid = (first & 0x4) != 0;
        if (vidPid != (digits.length() == 21)) {
            throw new SetupPayloadException("Length does not match the code's flag");
        }
        long chunk2 = Long.parseLong(digits.substring(1, 6));
        long chunk3 = Long.parseLong(digits.substring(6, 10));
        int shortDiscriminator = ((first & 0x3) << 2) | (int) ((chunk2 >> 14) & 0x3);
        SetupPayload p = new SetupPayload();
        p.discriminator = shortDiscriminator << 8;
        p.hasShortDiscriminator = true;
        p.setupPinCode = (chunk2 & 0x3FFF) | (chunk3 << 14);
        if (vidPid) {
            p.vendorId = Integer.parseInt(digits.substring(10, 15));
            p.productId = Integer.parseInt(digits.substring(15, 20));
            p.commissioningFlow = 2;
        }
        if (!isValidPasscode(p.setupPinCode)) {
            throw new SetupPayloadException("Invalid passcode in manual code");
        }
        return p;
    }

    public String getManualEntryCodeFromPayload(SetupPayload payload) throws SetupPayloadException {
        if (payload == null || !isValidPasscode(payload.setupPinCode)) {
            throw new SetupPayloadException("Invalid passcode");
        }
        // Here only flow 2 gives the 21-digit code, unlike the library, which writes vendor and
        // product ids for any flow other than standard (0).
        boolean vidPid = payload.commissioningFlow == 2;
        int shortDiscriminator = payload.hasShortDiscriminator ? (payload.discriminator >> 8) & 0xF
                : (payload.discriminator >> 8) & 0xF;
        long pin = payload.setupPinCode;
        int chunk1 = (vidPid ? 0x4 : 0) | (shortDiscriminator >> 2);
        long chunk2 = ((long) (shortDiscriminator & 0x3) << 14) | (pin & 0x3FFF);
        long chunk3 = pin >> 14;
        StringBuilder sb = new StringBuilder();
        sb.append(chunk1).append(String.format("%05d", chunk2)).append(String.format("%04d", chunk3));
        if (vidPid) {
            sb.append(String.format("%05d", payload.vendorId)).append(String.format("%05d", payload.productId));
        }
        sb.append(verhoeffDigit(sb.toString()));
        return sb.toString();
    }

    // ---- Verhoeff check digit ----

    private static final int[][] D = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5}, {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7}, {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3}, {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
    private static final int[][] P = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4}, {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7}, {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};
    private static final int[] INV = {0, 4, 3, 2, 1, 5, 6, 7, 8, 9};

    static int verhoeffDigit(String digits) {
        int c = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            c = D[c][P[(i + 1) % 8][digit]];
        }
        return INV[c];
    }

    static boolean verhoeffValid(String digits) {
        int c = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            c = D[c][P[i % 8][digit]];
        }
        return c == 0;
    }

    // ---- Base-38 ----

    static String base38Encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i += 3) {
            int n = Math.min(3, bytes.length - i);
            long value = 0;
            for (int j = n - 1; j >= 0; j--) {
                value = (value << 8) | (bytes[i + j] & 0xFF);
            }
            int chars = n == 3 ? 5 : n == 2 ? 4 : 2;
            for (int k = 0; k < chars; k++) {
                sb.append(BASE38.charAt((int) (value % 38)));
                value /= 38;
            }
        }
        return sb.toString();
    }

    static byte[] base38Decode(String text) throws SetupPayloadException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i += 5) {
            int chars = Math.min(5, text.length() - i);
            int n = chars == 5 ? 3 : chars == 4 ? 2 : chars == 2 ? 1 : -1;
            if (n < 0) {
                throw new SetupPayloadException("Bad Base-38 length");
            }
            long value = 0;
            for (int k = chars - 1; k >= 0; k--) {
                int d = BASE38.indexOf(text.charAt(i + k));
                if (d < 0) {
                    throw new SetupPayloadException("Bad Base-38 character");
                }
                value = value * 38 + d;
            }
            if (value >= (1L << (8 * n))) {
                throw new SetupPayloadException("Bad Base-38 chunk");
            }
            for (int j = 0; j < n; j++) {
                out.write((int) (value & 0xFF));
                value >>= 8;
            }
        }
        return out.toByteArray();
    }

    // ---- optional data (TLV: anonymous structure of context-tagged strings and integers) ----

    private static void readTlv(byte[] b, int pos, SetupPayload p) throws SetupPayloadException {
        try {
            if ((b[pos] & 0xFF) != 0x15) {
                return;
            }
            pos++;
            while (pos < b.length && (b[pos] & 0xFF) != 0x18) {
                int control = b[pos++] & 0xFF;
                int tagControl = control & 0xE0;
                int type = control & 0x1F;
                int tag = 0;
                if (tagControl == 0x20) {
                    tag = b[pos++] & 0xFF;
                } else if (tagControl != 0) {
                    throw new SetupPayloadException("Unsupported TLV tag");
                }
                OptionalQRCodeInfo info = new OptionalQRCodeInfo();
                info.tag = tag;
                if (type == 0x0C || type == 0x0D) { // UTF-8 string, 1 or 2 byte length
                    int len = b[pos++] & 0xFF;
                    if (type == 0x0D) {
                        len |= (b[pos++] & 0xFF) << 8;
                    }
                    info.type = OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_STRING;
                    info.data = new String(b, pos, len, StandardCharsets.UTF_8);
                    pos += len;
                } else if (type <= 0x07) { // signed (0-3) or unsigned (4-7) integer of 1, 2, 4, 8 bytes
                    int size = 1 << (type & 0x3);
                    long v = 0;
                    for (int k = 0; k < size; k++) {
                        v |= (long) (b[pos + k] & 0xFF) << (8 * k);
                    }
                    if (type < 4 && size < 8) {
                        long sign = 1L << (8 * size - 1);
                        v = (v ^ sign) - sign;
                    }
                    pos += size;
                    info.type = size <= 4 ? (type < 4 ? OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_INT32
                            : OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_UINT32)
                            : (type < 4 ? OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_INT64
                            : OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_UINT64);
                    info.int32 = (int) v;
                } else {
                    throw new SetupPayloadException("Unsupported TLV element");
                }
                p.addOptionalQRCodeInfo(info);
            }
        } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            throw new SetupPayloadException("Truncated optional data");
        }
    }

    private static void writeTlv(ByteArrayOutputStream out, SetupPayload p) throws SetupPayloadException {
        out.write(0x15);
        for (OptionalQRCodeInfo info : p.optionalQRCodeInfo.values()) {
            if (info.tag < 0 || info.tag > 0xFF) {
                throw new SetupPayloadException("Tag out of range");
            }
            if (info.type == OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_STRING) {
                byte[] data = (info.data == null ? "" : info.data).getBytes(StandardCharsets.UTF_8);
                if (data.length > 0xFF) {
                    out.write(0x2D);
                    out.write(info.tag);
                    out.write(data.length & 0xFF);
                    out.write((data.length >> 8) & 0xFF);
                } else {
                    out.write(0x2C);
                    out.write(info.tag);
                    out.write(data.length);
                }
                out.write(data, 0, data.length);
            } else if (info.type == OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_INT32) {
                out.write(0x22);
                out.write(info.tag);
                for (int k = 0; k < 4; k++) {
                    out.write((info.int32 >> (8 * k)) & 0xFF);
                }
            } else {
                throw new SetupPayloadException("Unsupported optional data type " + info.type);
            }
        }
        out.write(0x18);
    }

    private static final class BitReader {
        private final byte[] bytes;
        private int bit;

        BitReader(byte[] bytes) {
            this.bytes = bytes;
        }

        long read(int count) {
            long v = 0;
            for (int i = 0; i < count; i++, bit++) {
                if ((bytes[bit / 8] >> (bit % 8) & 1) != 0) {
                    v |= 1L << i;
                }
            }
            return v;
        }
    }

    private static final class BitWriter {
        final byte[] bytes;
        private int bit;

        BitWriter(int size) {
            bytes = new byte[size];
        }

        void write(long value, int count) {
            for (int i = 0; i < count; i++, bit++) {
                if ((value >> i & 1) != 0) {
                    bytes[bit / 8] |= (byte) (1 << (bit % 8));
                }
            }
        }
    }
}

import java.io.*;
import java.util.zip.*;

/**
 * Build step: copies a jar, rewriting every class-file reference to the old support
 * fragment package (android/support/v4/app/) into its AndroidX home (androidx/fragment/app/),
 * as Android's Jetifier does. Only CONSTANT_Utf8 entries of the constant pool change;
 * entries are addressed by index, so nothing else in the class file moves.
 * Usage: java build/Jetify.java in.jar out.jar
 */
public class Jetify {
    static final String FROM = "android/support/v4/app/", TO = "androidx/fragment/app/";

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(e.getName().endsWith(".class") ? rewrite(data) : data);
                out.closeEntry();
            }
        }
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(in.readInt());                 // magic
        out.writeInt(in.readInt());                 // minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: out.writeUTF(in.readUTF().replace(FROM, TO)); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        in.transferTo(out);
        return buf.toByteArray();
    }
}

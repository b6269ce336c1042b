/*
 * Pairs an itag with an extension as a value key usable in hash-based collections. The fields are
 * public and mutable, and hashCode reads them, so a format placed in a hash set or map must not be
 * changed afterwards.
 */
package app.stream;

/**
 * Format of one stream: its itag and file extension ("mp4", "webm"). Equality and hash both use
 * itag and ext, and ext may be null.
 */
public class StreamFormat {

    public int itag;
    public String ext;

    public StreamFormat(int itag, String ext) {
        this.itag = itag;
        this.ext = ext;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        StreamFormat format = (StreamFormat) obj;

        if (itag != format.itag) return false;
        // Null-aware comparison: two null extensions are equal, and null never equals a non-null
        // extension.
        return ext != null ? ext.equals(format.ext) : format.ext == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal formats hash alike; for example, itag 18 with a
        // null ext hashes to 31*18 = 558.
        return 31 * itag + (ext != null ? ext.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "StreamFormat{" +
                "itag=" + itag +
                ", ext='" + ext + '\'' +
                '}';
    }
}

/*
 * Pairs a StreamFormat with a URL string as a value object. Equality and hash code both use the
 * two fields together and tolerate nulls, so two instances with the same format and URL compare
 * equal and land in the same hash bucket.
 */
package app.stream;

public class YtFile {

    public String url = "";
    public StreamFormat format;

    public YtFile(StreamFormat format, String url) {
        this.format = format;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        YtFile file = (YtFile) obj;

        if (format != null ? !format.equals(file.format) : file.format != null) return false;
        return url != null ? url.equals(file.url) : file.url == null;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with the usual 31 multiplier. A null field contributes 0, which
        // matches equals treating two nulls as equal.
        int result = format != null ? format.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "YtFile{" +
                "format=" + format +
                ", url='" + url + '\'' +
                '}';
    }
}

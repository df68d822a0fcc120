/*
 * Holds one ringtone's name, category, source and on-device locations, download id and three
 * flags, and can travel between components as a Parcel. Room adapters read it through the getters
 * to bind SQL columns, and no constructor takes id. The Parcel writer and the Parcel constructor
 * must keep the same field order, with id written and read last. equals, hashCode and toString all
 * leave id out, so two objects that differ only by id compare equal.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Ringtone implements Parcelable {
    /**
     * Parcelable requires this public static CREATOR; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final RingtoneCreator CREATOR = new RingtoneCreator(null);
    private final String categoryName;
    private final int categoryIndex;
    private long downloadId;
    private String fileName;
    /**
     * Stays 0 until setId or the Parcel constructor sets it.
     */
    private int id;
    private boolean isDownloaded;
    private boolean isFavorite;
    private boolean isRewarded;
    private String locationFileSystem;
    /**
     * In the bundled list this holds a raw resource id as a decimal string.
     */
    private final String locationOriginal;

    public static final class RingtoneCreator implements Creator<Ringtone> {
        private RingtoneCreator() {
        }

        public RingtoneCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public Ringtone createFromParcel(Parcel parcel) {
            return new Ringtone(parcel);
        }

        @Override
        public Ringtone[] newArray(int size) {
            return new Ringtone[size];
        }
    }

    public Ringtone(String fileName, String categoryName, int categoryIndex, String locationOriginal, String locationFileSystem, long downloadId, boolean isRewarded, boolean isFavorite, boolean isDownloaded) {
        this.fileName = fileName;
        this.categoryName = categoryName;
        this.categoryIndex = categoryIndex;
        this.locationOriginal = locationOriginal;
        this.locationFileSystem = locationFileSystem;
        this.downloadId = downloadId;
        this.isRewarded = isRewarded;
        this.isFavorite = isFavorite;
        this.isDownloaded = isDownloaded;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final long getDownloadId() {
        return this.downloadId;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final int getId() {
        return this.id;
    }

    public final String getLocationFileSystem() {
        return this.locationFileSystem;
    }

    public final String getLocationOriginal() {
        return this.locationOriginal;
    }

    public final boolean isDownloaded() {
        return this.isDownloaded;
    }

    public final boolean isFavorite() {
        return this.isFavorite;
    }

    public final boolean isRewarded() {
        return this.isRewarded;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order here is the wire format: the Parcel constructor reads fields back in exactly this
        // sequence, so adding or moving a field means changing both places.
        parcel.writeString(this.fileName);
        parcel.writeString(this.categoryName);
        parcel.writeInt(this.categoryIndex);
        parcel.writeString(this.locationOriginal);
        parcel.writeString(this.locationFileSystem);
        parcel.writeLong(this.downloadId);
        // Booleans travel as bytes 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte(this.isRewarded ? (byte) 1 : 0);
        parcel.writeByte(this.isFavorite ? (byte) 1 : 0);
        parcel.writeByte(this.isDownloaded ? (byte) 1 : 0);
        // id goes last because the reading side gets it only after delegating to the nine-field
        // constructor.
        parcel.writeInt(this.id);
    }

    // Applies the default value of every argument whose bit is set in the mask
    public Ringtone(String fileName, String categoryName, int categoryIndex, String locationOriginal, String locationFileSystem, long downloadId, boolean isRewarded, boolean isFavorite, boolean isDownloaded, int mask, DefaultConstructorMarker marker) {
        // Bit values follow argument positions, starting at 1 for fileName: 2 sets categoryName to
        // "", 4 sets categoryIndex to 0, 32 sets downloadId to 0, and 64, 128 and 256 set the
        // three flags to false. Bits 1, 8 and 16 have no default here, so fileName and both
        // locations always pass through. With mask 6, a null category becomes "" and index 7
        // becomes 0.
        this(fileName, (mask & 2) != 0 ? "" : categoryName, (mask & 4) != 0 ? 0 : categoryIndex, locationOriginal, locationFileSystem, (mask & 32) != 0 ? 0L : downloadId, (mask & 64) != 0 ? false : isRewarded, (mask & 128) != 0 ? false : isFavorite, (mask & 256) != 0 ? false : isDownloaded);
    }

    public Ringtone(Parcel parcel) {
        // Java evaluates arguments left to right, so the reads run in the same order writeToParcel
        // wrote them; id follows in the next statement.
        this(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readByte() != 0, parcel.readByte() != 0, parcel.readByte() != 0);
        this.id = parcel.readInt();
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final int getCategoryIndex() {
        return this.categoryIndex;
    }

    public final void setLocationFileSystem(String locationFileSystem) {
        this.locationFileSystem = locationFileSystem;
    }

    public final void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    @Override
    public boolean equals(Object obj) {
        // The identity check short-circuits; otherwise every field except id is compared.
        if (this != obj) {
            if (obj instanceof Ringtone) {
                Ringtone ringtone = (Ringtone) obj;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // null fields do not throw.
                if (Intrinsics.areEqual(this.fileName, ringtone.fileName) && Intrinsics.areEqual(this.categoryName, ringtone.categoryName) && this.categoryIndex == ringtone.categoryIndex && Intrinsics.areEqual(this.locationOriginal, ringtone.locationOriginal) && Intrinsics.areEqual(this.locationFileSystem, ringtone.locationFileSystem)) {
                    if (this.downloadId == ringtone.downloadId) {
                        if (this.isRewarded == ringtone.isRewarded) {
                            if (this.isFavorite == ringtone.isFavorite) {
                                if (this.isDownloaded == ringtone.isDownloaded) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String fileName = this.fileName;
        // A 31-multiplier chain over the same fields equals compares keeps equal objects' hashes
        // equal; a null string counts as 0.
        int hash = (fileName != null ? fileName.hashCode() : 0) * 31;
        String categoryName = this.categoryName;
        hash = (((hash + (categoryName != null ? categoryName.hashCode() : 0)) * 31) + this.categoryIndex) * 31;
        String locationOriginal = this.locationOriginal;
        hash = (hash + (locationOriginal != null ? locationOriginal.hashCode() : 0)) * 31;
        String locationFileSystem = this.locationFileSystem;
        hash = (hash + (locationFileSystem != null ? locationFileSystem.hashCode() : 0)) * 31;
        long downloadId = this.downloadId;
        // The long is folded to an int by XOR of its halves: downloadId 2^32 + 1 gives 1 ^ 1 = 0
        // after the cast.
        hash = (hash + ((int) (downloadId ^ (downloadId >>> 32)))) * 31;
        hash = (hash + (this.isRewarded ? 1 : 0)) * 31;
        hash = (hash + (this.isFavorite ? 1 : 0)) * 31;
        return hash + (this.isDownloaded ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Ringtone(fileName=" + this.fileName + ", categoryName=" + this.categoryName + ", categoryIndex=" + this.categoryIndex + ", locationOriginal=" + this.locationOriginal + ", locationFileSystem=" + this.locationFileSystem + ", downloadId=" + this.downloadId + ", isRewarded=" + this.isRewarded + ", isFavorite=" + this.isFavorite + ", isDownloaded=" + this.isDownloaded + ")";
    }
}

/*
 * Wraps another zziu stream and stops passing its samples on once they reach the position in
 * clippingConfig.d. At that point it marks the buffer with flag 4 and sets sentEndOfStream, so
 * later reads give the same result without touching the inner stream. While clippingConfig.a()
 * returns true, reads and skips are refused with -3. Format results (-5) are passed on with zzC
 * reset to 0 unless d is Long.MIN_VALUE, and resetEndOfStream clears sentEndOfStream.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaf;
import com.google.android.gms.internal.ads.zzaft;
import com.google.android.gms.internal.ads.zzafv;
import com.google.android.gms.internal.ads.zzafw;
import com.google.android.gms.internal.ads.zzgm;
import com.google.android.gms.internal.ads.zziu;

import java.io.IOException;
import java.util.Objects;

public final class ClippedSampleStream implements zziu {
    public boolean sentEndOfStream;
    public final zzgm clippingConfig;
    public final zziu sampleStream;

    @Override
    public final boolean zzb() {
        return !this.clippingConfig.a() && this.sampleStream.zzb();
    }

    @Override
    public final void zzc() throws IOException {
        this.sampleStream.zzc();
    }

    @Override
    public final int zzd(zzafw formatHolder, zzaf buffer, int readFlags) {
        if (this.clippingConfig.a()) {
            return -3;
        }
        // This flag short-circuits every read after the clip point until resetEndOfStream is
        // called.
        if (this.sentEndOfStream) {
            buffer.zzf(4);
            return -4;
        }
        int result = this.sampleStream.zzd(formatHolder, buffer, readFlags);
        if (result != -5) {
            long endPosition = this.clippingConfig.d;
            if (endPosition != Long.MIN_VALUE) {
                // A d of Long.MIN_VALUE turns clipping off. Example: with d = 5000, a -4 read
                // whose buffer.zzd is 5200 is cleared through zza and returned as -4 with flag 4
                // set instead.
                if ((result == -4 && buffer.zzd >= endPosition) || (result == -3 && this.clippingConfig.zzh() == Long.MIN_VALUE && !buffer.zzc)) {
                    buffer.zza();
                    buffer.zzf(4);
                    this.sentEndOfStream = true;
                    return -4;
                }
                return result;
            }
            return result;
        }
        zzafv format = formatHolder.zza;
        Objects.requireNonNull(format);
        int encoderDelay = format.zzB;
        // A format whose zzB and zzC are both 0 is returned unchanged.
        if (encoderDelay != 0 || format.zzC != 0) {
            int encoderPadding = 0;
            // Padding is only kept when no end position is configured
            if (this.clippingConfig.d == Long.MIN_VALUE) {
                encoderPadding = format.zzC;
            }
            zzaft formatBuilder = format.zza();
            formatBuilder.zzad(encoderDelay);
            formatBuilder.zzae(encoderPadding);
            formatHolder.zza = formatBuilder.zzah();
            return -5;
        }
        return -5;
    }

    @Override
    public final int zze(long positionUs) {
        if (this.clippingConfig.a()) {
            return -3;
        }
        return this.sampleStream.zze(positionUs);
    }

    public ClippedSampleStream(zzgm clippingConfig, zziu sampleStream) {
        this.clippingConfig = clippingConfig;
        this.sampleStream = sampleStream;
    }

    public final void resetEndOfStream() {
        this.sentEndOfStream = false;
    }
}

package unnamed;

import com.bumptech.glide.TransitionOptions;

/**
 * Declares nothing; it fixes the self type of TransitionOptions so chained calls return this class.
 */
public final class TranscodeRequestBuilder<TranscodeType> extends TransitionOptions<TranscodeRequestBuilder<TranscodeType>, TranscodeType> {

}

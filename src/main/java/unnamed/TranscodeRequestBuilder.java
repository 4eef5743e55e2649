package unnamed;

/**
 * Declares nothing; it fixes the self type of TranscodeOptions so chained calls return this class.
 */
public final class TranscodeRequestBuilder<TranscodeType> extends TranscodeOptions<TranscodeRequestBuilder<TranscodeType>, TranscodeType> {

}

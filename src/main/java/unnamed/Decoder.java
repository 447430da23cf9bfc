/*
 * Holds fourteen InputBuffer channels built over one shared input object, along with byte, bit and
 * output positions and a state value. The constructor creates every channel and then calls reset,
 * which clears all of it.
 */
package unnamed;

public final class Decoder
{
    public InputBuffer[] channels = new InputBuffer[14];
    public int bytePos;
    public byte[] buffer;
    public int outPos;
    public int bitPos;
    public int state;

    public Decoder(Object input)
    {
        for (int i = 13; i >= 0; --i)
        {
            channels[i] = new InputBuffer(input);
        }
        this.reset();
    }

    public final void reset()
    {
        if (buffer != null)
        {
            buffer = null;
        }
        for (int i = 13; i >= 0; --i)
        {
            channels[i].reset();
        }
        bytePos = 0;
        bitPos = 0;
        outPos = 0;
        state = 0;
    }
}

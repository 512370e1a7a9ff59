/*
 * Holds the bos and eos settings plus the listener the checker task calls. Detection is enabled
 * when either value lies strictly between 0 and 999999999, as with eos 0 and bos 300. The
 * constructor takes eos first.
 */
package com.huawei.aurora.ai.audio.stt.vad;

public class VadClientConfig
{

    public final int eos;

    public final int bos;

    public final VadClientListener listener;

    public VadClientConfig( int eos, int bos, VadClientListener listener )
    {
        this.eos = eos;
        this.bos = bos;
        this.listener = listener;
    }

    public boolean isEnable()
    {
        return vadValueIsOn( this.eos ) || vadValueIsOn( this.bos );
    }

    public static boolean vadValueIsOn( int vadValue )
    {
        return ( vadValue > 0 ) && ( vadValue < 999999999 );
    }
}

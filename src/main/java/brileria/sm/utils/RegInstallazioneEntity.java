/*
 * Plain holder for one registry entry's Nome, CodiceProdotto and Ini values.
 */
package brileria.sm.utils;

public class RegInstallazioneEntity
{
    public String Nome;
    public String CodiceProdotto;
    public String Ini;
}

package brileria.sm.utils;

/**
 * TIPO DI INTERFACCIA PER LE PROCEDURE CHE COINVOLGONO PIÙ CLASSI 
 * COMPONENTI. PER ESEMPIO PER IL SETUPMANAGER 
 */
public enum Output {
    /** interfaccia shell */
    CONSOLE,
    /** interfaccia grafica */
    GUI
};

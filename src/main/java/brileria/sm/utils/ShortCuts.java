package brileria.sm.utils;

/**
 * Classe astratta per la gestioni degli shortcuts del SO da usare nella installazione di Server e Client
 */

public abstract class ShortCuts {

	/**
	 * Metodi da implementare nelle classi derivate
	 */
	public abstract boolean create();
	/**
	 * Both return true once the install side given at construction is handled.
	 */
	public abstract boolean remove();
	
	
}

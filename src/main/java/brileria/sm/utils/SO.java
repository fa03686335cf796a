package brileria.sm.utils;

/*
 * Raccoglie i nomi dei sistemi operativi supportati dall'applicazione.
 */

public enum SO {
	
	LINUX("linux"),
	WINDOWS("windows");
	
	private final String value;

	SO(String value) {
		this.value = value;
	}
	
	/* ricava il sistema operativo dalla proprieta' "os.name"; null se non supportato */
	public static SO fromProperty() {
		// The test is a case-sensitive substring match, so any name containing "Linux" counts as
		// LINUX.
		if ( System.getProperty("os.name").indexOf("Linux")!=-1 )
			return LINUX;
		else if ( System.getProperty("os.name").indexOf("Windows")!=-1 )
			return WINDOWS;
		else
			return null;
	}

	@Override
	public String toString() {
		return value;
	}

}

/*
 * Base for setup commands: subclasses act in execute and gather warning strings for callers to
 * read, while the static progress method writes percentages to a trace logger.
 */
package brileria.sm.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import brileria.sm.utils.SetupException;

public abstract class Cmd {

	private ArrayList avvisi = new ArrayList();
	private static final org.apache.log4j.Logger progressLogger = org.apache.log4j.Logger
			.getLogger(Cmd.class.getSimpleName());

	public Cmd() {

	}

	public abstract void execute() throws SetupException;

	protected void putAvviso(String avviso) {
		avvisi.add(avviso);
	}

	public static void progress(Integer progress) {
		progressLogger.trace("avanzamento: " + progress + "%");
	}

	public Collection<String> getAvvisi() {
		// A live read-only view, so warnings added after the call still show up in it.
		return Collections.unmodifiableCollection(avvisi);
	}

}

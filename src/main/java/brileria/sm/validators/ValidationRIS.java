package brileria.sm.validators;

import java.util.ArrayList;
import java.util.List;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestInstallServer;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Validazione parametri di una installazione server. <p>  
* <p>
 * Criteri di validazione:<br><br>
 * 
 * <i>Criterio 1</i><br>
 * lato installazione server<br> 
 * <i>Criterio 2</i><br>
 * piattaforma sorgente compatibile<br>
 * <i>Criterio 3</i><br>
 * pid di riferimento<br>
 * <i>Criterio 4</i><br>
 * tsp vs redditi<br>
 * <i>Criterio 5</i><br>
 * porta di riferimento<br>
 * <i>Criterio 6</i><br>
 * path destinazione dati di riferimento non gia' impegnati<br>
 * <i>Criterio 7</i><br>
 * path destinazione programmi e configurazione non gia' impegnati<br>
 * <i>Criterio 8</i><br>
 * path destinazione programmi non interno a path destinazione dati<br>
 * <i>Criterio 9</i><br>
 * sintassi owner lato server<br>
 * <i>Criterio 10</i><br>
 * esistenza owner lato server<br>
 * <i>Criterio 11</i><br>
 * sintassi password lato server<br>
 * <i>Criterio 12</i><br>
 * validita' password lato server<br>
 * <i>Criterio 13</i><br>
 * path certificati<br>
 * <i>Criterio 14</i><br>
 * stabilire se l'installazione puo' essere lanciata in linea o non in linea<br>
 * <i>Criterio 15</i><br>
 * valida tsp vs arch vs protezione<br>
 * <i>Criterio 16</i><br>
 * valida distribuzione vs arch
 */

public class ValidationRIS implements Validation {
    /**
     * The list is filled once in the constructor, which reads SONAME at that moment. List order,
     * not criterion number, decides which error is reported first.
     */
    List<Validation> validatori = new ArrayList<Validation>();

	private ValidationRIS() {
	}
	
	/**
	 * @param request
	 */
	public ValidationRIS(RequestInstallServer request) {

		//Criterio 2
		validatori.add(new ValidationSourcePlatform(new Piattaforma(request.arch, SysEnv.getInstance().SONAME)));
    	//Criterio 1
		validatori.add( ValidationFactory.getValidationEnv(LatoInstall.SERVER));
		//Criterio 5
		validatori.add( ValidationFactory.getValidationPort(request.porta, request.tsp));
		//Criterio 3
		validatori.add( ValidationFactory.getValidationIdSyntax(request.id));
		// The id syntax check comes before the existence check for the same id, so a malformed id
		// gets the syntax error.
		validatori.add( ValidationFactory.getValidationId(request.id, LatoInstall.SERVER));
		//Criterio 6
		validatori.add( ValidationFactory.getValidationFreePath(request.dirDestDati, request.tsp));
		//Criterio 7
		validatori.add( ValidationFactory.getValidationFreePath(request.dirDestProg, request.tsp));
		// Each destination path is checked on its own. The only containment check between them is
		// the program path inside the data path.
		validatori.add( ValidationFactory.getValidationFreePath(request.dirDestProgConf, request.tsp));
		//Criterio 8
		validatori.add( ValidationFactory.getValidationNestedPath(request.dirDestProg, request.dirDestDati));
		//Criterio 4
		validatori.add( ValidationFactory.getValidationDr(request.tsp, request.redditi));
    	//Criterio 9
		validatori.add( ValidationFactory.getValidationOwnerSintassi(request.owner, request.tsp));
		//Criterio 10
		validatori.add( ValidationFactory.getValidationOwner(request.owner, request.tsp));
		//Criterio 11
		validatori.add( ValidationFactory.getValidationFiltroCaratteri(request.passwd, request.tsp));
		//Criterio 12
		validatori.add( ValidationFactory.getValidationPassword(request.owner, request.passwd, request.tsp));
		//Criterio 13
		validatori.add(ValidationFactory.getValidationPathCertificati(request.pathCertificati));
		//Criterio 14
		validatori.add(ValidationFactory.getValidationOnLine());
		// criterio 15
		validatori.add(new ValidationServerArch(request.arch, request.protezione, request.tsp));
		// criterio 16
		validatori.add(new ValidationDistroArch(request.arch));
	}

	@Override
	public void valida() throws SetupException {
		
		// The checks stop at the first failure. The source platform runs first, and the password
		// is tried against the account only after the owner syntax, owner existence and character
		// filter checks pass.
		for(Validation v : validatori){
			v.valida();
		}
		
	}

}

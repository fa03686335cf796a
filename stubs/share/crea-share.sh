#!/usr/bin/env bash
# STAND-IN for the component share the release tool reads (-Dsetup.demiurgo): the maker's build
# output, which can't be had. Lays out, under DEST:
#   DEST/demiurgo.ini                 [tsp] [Installazione] Versione [drap_richiesto] [componenti]
#                                     [linux]/[windows] prefix=file:DEST/componenti
#   DEST/componenti/<rpath>/<versione>/vendita/...   each component with its version ini
# Empty placeholder files where a job only copies a file; working stand-ins for the programs the
# server jobs run (mxserver.exe, libs.version, libs_mxsrv.version, pxsum, setup-server.sh,
# mxagentserver.jar with its java launcher), taken from this folder.
# uso: crea-share.sh DEST [VERSIONE] [SETUPJAR]   (VERSIONE default 2026A; SETUPJAR default
#      target/setup.jar of this project, started by setup-server.sh)
set -euo pipefail
qui=$(cd "$(dirname "$0")" && pwd)
dest=$(mkdir -p "$1" && cd "$1" && pwd)
ver=${2:-2026A}
jar=$(readlink -f "${3:-$qui/../../target/setup.jar}")
comp=$dest/componenti

# file segnaposto: p CARTELLA FILE...
p() { local d=$1; shift; for f in "$@"; do mkdir -p "$(dirname "$d/$f")"; echo "segnaposto $f $ver" > "$d/$f"; done; }
# componente: c RPATH FILEVERSIONE CHIAVE -> stampa la cartella vendita
c() { local v=$comp/$1/$ver/vendita; mkdir -p "$v"; printf '[%s]\nVersione=%s\n' "$3" "$ver" > "$v/$2"; echo "$v"; }
# programma: x SORGENTE CARTELLA NOME
x() { mkdir -p "$2"; cp "$qui/$1" "$2/$3"; chmod 755 "$2/$3"; }

g=$(c gest gest_verbusinesspass.ini gest)
p "$g" binloc/leggimi.txt binloc/mexal/modelli.txt laser/laser.txt laser/mexal/stampa.txt annuali/annuali.txt \
	doc/brileria/manuale/pass/manuale.txt bindati/bindati.txt bindati/mexal/dati.txt \
	binlocdr/leggimi.txt binlocdr/mexal/redditi.txt annualidr/annuali.txt docdr/brileria/manuale/pass/redditi.txt \
	esempi/xml_setupu/esempio.xml esempi/temi_mxi/tema.txt setupu/jre/linux/leggimi.txt setupu/jre/win32/leggimi.txt \
	setupu/setup-server.exe setupu/setup-client.exe sistemi/win32/pxsum/pxsum.exe \
	sistemi/win32/driverUSB/driver.inf sistemi/win32/driverUSB64/driver.inf sistemi/win32/driverUSBHasp/driver.inf \
	sistemi/linux/aksusbd/aksusbd.rpm sistemi/icone/businesspassClient/icona.ico
for a in linux linux64 win32c win64; do
	p "$g" "prog/mexal/$a/mxserver.dat" "progdr/mexal/$a/redditi.dat"
	echo "$ver" > "$g/prog/mexal/$a/versione.txt"
done
for a in linux linux64; do
	x mxserver.exe "$g/prog/mexal/$a" mxserver.exe
	x libs.version "$g/prog/mexal/$a" libs.version
	x libs.version "$g/prog/mexal/$a" libs_mxsrv.version
done
x pxsum "$g/sistemi/linux/pxsum" pxsum
x setup-server.sh "$g/setupu" setup-server.sh
sed -i "s|@@SETUPJAR@@|$jar|" "$g/setupu/setup-server.sh"

a=$(c adp adp_ver.ini adp)
p "$a" commerciale/commerciale.dat indici/indici.dat doc/businesspass/manuale/hlp/adp.hlp adp_break.ini multimodsetup/setup.exe \
	logo/logo.bmp wsadp1/MxFilPass.dll wsadp1/WSADP1.ocx mdbadpc/indcom.mdb mdbadpc/template.mdb setup/install.exe mxadp/leggimi.txt
for f in VbAdpc.exe VB6STKIT.DLL VB6IT.DLL msvbvm60.dll CMDLGIT.DLL COMDLG32.OCX; do p "$a" "vbadpc/Support/$f"; done
for f in VbAdpb.exe vbadpb.exe VB6STKIT.DLL VB6IT.DLL msvbvm60.dll CMDLGIT.DLL COMDLG32.OCX RCHTXIT.DLL MSCOMCTL.OCX MSCOMCT2.OCX \
	RICHTX32.OCX SPR32X30.OCX PDFPageCountDll.dll Msinet.ocx fpSPR80.OCX fpimage.dll IGTabs40.ocx IGToolBars50.ocx TABCTL32.OCX \
	TABCTIT.DLL MSCC2IT.DLL MSSTDFMT.DLL STDFTIT.DLL; do p "$a" "vbadpb/Support/$f"; done
for f in adpcrusc_135.ocx VB6STKIT.DLL VB6IT.DLL MSVBVM60.DLL; do p "$a" "adpcrusc_135/Support/$f"; done
for f in VB6STKIT.DLL VB6IT.DLL MSVBVM60.DLL RCHTXIT.DLL RICHTX32.OCX SPR32X30.OCX CMDLGIT.DLL COMDLG32.OCX adpgraph_170.ocx; do
	p "$a" "adpgraph_170/Support/$f"; done
for f in ftwpass.fxa ftwpass2.fxa ftwpass3.fxa ftwpass4.fxa ftwpass5.fxa ftwpass6.fxa ftwodbc.fxi; do p "$a" "setup/rtl/$f"; done

p "$(c jocr jocr_ver.ini jocr)" prog/linux/jocr.dat prog/linux64/jocr.dat prog/win32/jocr.dat prog/win64/jocr.dat
p "$(c mxecr mxecr_ver.ini mxecr)" prog/win32/mxecr.exe setup/setup.exe
p "$(c mxsign mxsign_ver.ini mxsign)" prog/mxsign.exe setup/setup.exe
for k in mxi_asincdb mxi_ceftools; do
	p "$(c $k ${k}_ver.ini $k)" prog/linux/$k.dat prog/linux64/$k.dat prog/win32/$k.dat prog/win64/$k.dat
done
p "$(c mxi_desk mxi_desk_ver.ini mxi_desk)" prog/remoto/win32/mxdesk.exe prog/remoto/win32/mxinstaller.exe sistemi/installafontsmxidesk/install.exe
p "$(c mxi_jdesk mxi_jdesk_ver.ini mxi_jdesk)" prog/remoto/linux/mxjdesk.jar
p "$(c mxi_server mxi_server_ver.ini mxi_server)" prog/remoto/linux/mxi.dat prog/remoto/linux64/mxi.dat prog/remoto/win32/mxi.dat prog/remoto/win64/mxi.dat
p "$(c mxi_shaker mxi_shaker_ver.ini mxi_shaker)" prog/shaker.dat
p "$(c mxi_ad mxi_ad_ver.ini mxi_ad)" prog/mxad.dat setup/setup.exe
p "$(c mxi_mobiledesk mxi_mobiledesk_ver.ini mxi_mobiledesk)" mobiledesk.dat
p "$(c mxdesklocalmanager mxdesklocalmanager_ver.ini mxdesklocalmanager)" prog/localmanager.dat
p "$(c mxdesklauncher mxdesklauncher_ver.ini mxdesklauncher)" prog/launcher.dat
p "$(c webdesksrv webdesksrv_ver.ini webdesksrv)" prog/webdesksrv.dat
p "$(c mxwordaddIn mxwordaddin.ini mxwordaddin)" mxwordaddin.dll
p "$(c passmobile passmobile_ver.ini passmobile)" passmobile.dat
p "$(c webshaker webshaker_ver.ini webshaker)" webshaker.dat
p "$(c webapi webapi_ver.ini webapi)" webapi.dat
p "$(c mxi_webapp mxi_webapp_ver.ini mxi_webapp)" prog/webapp.dat
p "$(c mxi_mergedocx mxi_mergedocx_ver.ini mxi_mergedocx)" mergedocx.dat

m=$(c mxagent mxagent_ver.ini mxagent)
cat >> "$m/mxagent_ver.ini" <<INI
InstallMxagentLoader=$ver
InstallMxagentInstaller=$ver
InstallMxagentServer=$ver
InstallMxagentJrelinux=jre17
InstallMxagentJrelinux64=jre17
InstallMxagentJrewin32=jre17
InstallMxagentJrewin64=jre17
INI
classi=$(mktemp -d)
javac -d "$classi" "$qui/mxagent/Mxagent.java"
for a in linux linux64 win32 win64; do
	p "$m/$a" lib/mxagent.lib mxagentloader.jar mxagentinstaller.jar stopmxagent.jar lanciamxagent.exe \
		lanciamxagent64.sh mxalnat.dll mxainat.dll addprogramfirewall.vbs setupnative.dll _isservice64.dll mxagentservice.exe \
		libmxainat64.so libmxalnat64.so libsetupnative64.so mxagentserver.service mxagentserver.sh mxagentserverd.sh
	mkdir -p "$m/$a/jre/jre17/bin" "$m/$a/catalinahome/conf"
	echo '<Context><Parameter name="mxserverini" value="mxserver.ini" override="false"/></Context>' > "$m/$a/catalinahome/conf/context.xml"
	jar --create --file "$m/$a/mxagentserver.jar" --main-class Mxagent -C "$classi" .
	printf '#!/bin/sh\n# java of the mxagent component: the machine'"'"'s own\nexec java "$@"\n' > "$m/$a/jre/jre17/bin/java"
	chmod 755 "$m/$a/jre/jre17/bin/java"
done
rm -rf "$classi"

{
	printf '[tsp]\ntsp=9\n[Installazione]\nVersione=%s\n' "$ver"
	printf '[drap_richiesto]\nAnno=2026\nVersione=1\nVersioneContenitore=1\nVersioneCompletamento=1\nVersioneContenitoreCompletamento=1\n'
	printf '[componenti]\n'
	for k in adp gest jocr mxecr mxsign mxi_asincdb mxi_ceftools mxi_desk mxi_jdesk mxi_server mxi_shaker mxi_ad mxi_mobiledesk \
		mxdesklocalmanager mxdesklauncher webdesksrv mxwordaddin mxagent passmobile webshaker webapi mxi_webapp mxi_mergedocx; do
		printf '%s=%s\n' "$k" "$ver"
	done
	printf '[linux]\nprefix=file:%s\n[windows]\nprefix=file:%s\n' "$comp" "$comp"
} > "$dest/demiurgo.ini"
echo "$dest/demiurgo.ini"

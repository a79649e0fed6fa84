#!/bin/sh
# Installs the simulator stand-in (standin.sim.ToughStandIn, stands in for TOUGH2, TOUGH2-MP, HydrateResSim and
# TOUGHREACT) under the names PetraPrefs resolves, below the program's install folder (where PetraPrefs looks by
# default; it has no preference for these paths): tough32/ and tough64/ + each mapBinRes path of PetraPrefs.java
# (launchers; TOUGH2MP -> --mp, TOUGHREACT folders -> --react; CO2TAB entries are empty placeholder files), the
# MPI stand-in tough32|64/tough2mp/mpiexec.exe and exewrap.exe.
# Usage: stubs/install-simulators.sh [INSTALL_DIR [CLASSES]]
#   INSTALL_DIR: the parent of the program's classes folder (default obvalio/target, as obvalio.sh runs it)
#   CLASSES: the compiled stand-in (default stubs/target/classes, built by mvn package)
here=$(cd "$(dirname "$0")" && pwd)
dest=${1:-$here/../obvalio/target}
classes=$(cd "${2:-$here/target/classes}" && pwd) || exit 1
java=$(command -v java) || exit 1
[ -f "$classes/standin/sim/ToughStandIn.class" ] || { echo "stand-in not built in $classes" >&2; exit 1; }

script() { # FILE BODY
	mkdir -p "$(dirname "$1")" && printf '#!/bin/sh\n%s\n' "$2" > "$1" && chmod +x "$1"
}

for bits in tough32 tough64; do
	sed -n 's/.*mapBinRes([^"]*"\(.*\)");.*/\1/p' "$here/../obvalio/src/main/java/obvalio/gui/PetraPrefs.java" |
	sed 's/\\\\/\//g' | while read -r p; do
		f=$dest/$bits/$p
		case $p in
		*CO2TAB*) mkdir -p "$(dirname "$f")" && : > "$f"; continue ;;
		TOUGH2MP/*) mode=--mp ;;
		treact*|t2react*) mode=--react ;;
		*) mode= ;;
		esac
		script "$f" "exec \"$java\" -cp \"$classes\" standin.sim.ToughStandIn $mode \"\$@\""
	done
	# mpiexec stand-in: skips its options up to the program, hands -n/-np on as STANDIN_NP; with no program
	# (e.g. -validate) it answers SUCCESS.
	script "$dest/$bits/tough2mp/mpiexec.exe" 'np=1
while [ $# -gt 0 ] && [ ! -f "$1" ]; do case $1 in -n|-np) np=$2; shift ;; esac; shift; done
[ $# -gt 0 ] || { echo SUCCESS; exit 0; }
STANDIN_NP=$np exec "$@"'
done
# exewrap stand-in: runs its arguments as a command
script "$dest/exewrap.exe" 'exec "$@"'
echo "simulator stand-in installed under $dest"

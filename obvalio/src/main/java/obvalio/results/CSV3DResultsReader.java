/*
 * Reads mesh results from CSV files and combines them into one data set. The main flow CSV, any
 * extra CSVs chained onto it and a conn.csv flux file beside the main file each get their own
 * reader. readData merges them into a wrapper that lists the flow variables first and the flux
 * variables after them. A global variable index is therefore routed to the right source with a
 * shifted local index. A flux read that fails for any reason other than cancellation leaves the
 * flux part empty.
 */
package obvalio.results;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3d;

import obvalio.gui.ToughDoc;
import obvalio.mesh.IMesh;

public class CSV3DResultsReader implements TrackableResultsReader {
    
    private TrackableResultsReader d_rdMeshFlow;
    private TrackableResultsReader d_rdMeshFlux;

    private List<TrackableResultsReader> d_addResults;

    public CSV3DResultsReader(ToughDoc toughGrid, String csvFile, IMesh mesh, String ...additionalResults) throws IOException {
        // flow output
        d_rdMeshFlow = new CSVMeshFlowReader(csvFile, mesh.getEncoder());
        
        // associated data - let this throw for now
        d_addResults = new ArrayList<>();
        // Null file names are skipped.
        for(String f : additionalResults)
            if(f != null)
                d_addResults.add(new CSVMeshFlowReader(f, mesh.getEncoder()));

        // flux output
        File csvFileDir = new File(csvFile).getParentFile();
        // The flux file is always conn.csv in the main CSV's folder. If csvFile has no parent,
        // getParentFile returns null and the name resolves against the working directory.
        File fluxConnFile = new File(csvFileDir, "conn.csv");
        d_rdMeshFlux = new CSVMeshFluxReader(toughGrid, fluxConnFile.getPath(), mesh);
    }
    
    /**
     * True only when every variable's first time is 0.0. The data must be non-empty, and each
     * variable needs at least one time; data with zero variables also gives true.
     */
    private static boolean hasZeroTimeStep(Data3D d) {
        assert !d.isEmpty();

        for(int i = 0; i < d.getNumVariables(); i++)
            if(d.getTimes(i)[0] != 0.0) return false;

        return true;
    }
    
    @Override
    public Data3D readData() throws IOException, CanceledException {
        Data3D d = d_rdMeshFlow.readData();
        // Each extra data set that passes the checks wraps the result so far, so the chain grows
        // by one layer per accepted file.
        for(TrackableResultsReader r : d_addResults) {
            Data3D exD = r.readData();
            // An extra data set is dropped when it is null or empty. It is also dropped when the
            // data so far starts at t=0.0 but the extra set does not. When the data so far does
            // not start at 0.0, the second test lets it through.
            if(exD == null || exD.isEmpty()) System.err.println("skipping additional data chain entry (it is null or empty)");
            else if(hasZeroTimeStep(d) && !hasZeroTimeStep(exD)) System.err.println("skipping additional data chain entry (it doesn't start with t=0.0)");
            else {
                DataOffset offset = new DataOffset(exD, true, 1);
                d = new Data3DChain(d, offset);
            }
        }
     
        Data3D dataFlux = new EmptyData3D();
        // Cancellation is rethrown so the whole read stops. Any other failure is printed, and
        // dataFlux keeps the empty placeholder. The CanceledException catch must come first, or
        // the Throwable catch would swallow it.
        try {
            dataFlux = d_rdMeshFlux.readData();
        }
        catch(CanceledException ex) {
            throw ex;
        }
        catch(Throwable ex) {
            ex.printStackTrace();
        }

        return new Data3DThatSupportsFlux(d, dataFlux);
    }

    @Override
    public void releaseData() {
        d_rdMeshFlow.releaseData();
        for(TrackableResultsReader r : d_addResults)
            r.releaseData();
        d_rdMeshFlux.releaseData();
    }

    @Override
    public int getCurrent() {
        // Progress sums the flow and flux readers only; the extra readers add nothing to current
        // or total.
        return d_rdMeshFlux.getCurrent() + d_rdMeshFlow.getCurrent();
    }

    @Override
    public int getTotal() {
        return d_rdMeshFlux.getTotal() + d_rdMeshFlow.getTotal();
    }
    
    private static class Data3DThatSupportsFlux extends AbstractData3D implements IFluxData3D {
        
        private Data3D d_dataFlow;

        private Data3D d_dataFlux;

        public Data3DThatSupportsFlux(Data3D data, Data3D fluxData) {
            d_dataFlow = data;
            d_dataFlux = fluxData;
        }

        @Override
        public void dispose() {
            d_dataFlow.dispose();
            d_dataFlux.dispose();
        }

        @Override
        public void setMesh(IMesh m) {
            super.setMesh(m);
            d_dataFlow.setMesh(m);
            d_dataFlux.setMesh(m);
        }
        
        private Data3D dataForVarIx(int varIx) {
            // Indices below the flow count go to the flow data and the rest go to the flux data.
            // localizedIx subtracts the flow count, so with 5 flow variables, index 7 becomes flux
            // index 2.
            return (varIx < d_dataFlow.getNumVariables()) ? d_dataFlow : d_dataFlux;
        }

        private int localizedIx(int varIx) {
            int ntd = d_dataFlow.getNumVariables();
            return (varIx < ntd) ? varIx : varIx - ntd;
        }

        // allows flux data to be in old format, with 3 variable entries for XYZ
        @Override
        public int[] getFluxVarIndices() {
            // Gives one flux vector per three flux variables, at global indices ntd, ntd+3 and so
            // on. With 5 flow and 6 flux variables this gives [5, 8]; a leftover one or two
            // variables are dropped.
            final int ntd = d_dataFlow.getNumVariables();
            int[] ret = new int[d_dataFlux.getNumVariables() / 3];
            for(int i = 0; i < ret.length; i++)
                ret[i] = ntd + (3 * i);
            return ret;
        }
        
        @Override
        public Vector3d getFluxVector(int cell, int t, int varIx) {
            final int ntd = d_dataFlow.getNumVariables();
            // Flux data that builds its own vectors gets the localized index. Otherwise the vector
            // is read from three consecutive variables starting at that index.
            if(d_dataFlux instanceof IFluxData3D)
                return ((IFluxData3D)d_dataFlux).getFluxVector(cell, t, varIx - ntd);
            int dx = varIx - ntd;
            int dy = dx + 1;
            int dz = dx + 2;
            double x = d_dataFlux.getCellValue(cell, t, dx);
            double y = d_dataFlux.getCellValue(cell, t, dy);
            double z = d_dataFlux.getCellValue(cell, t, dz);
            return new Vector3d(x, y, z);
        }
        
        @Override
        public double[] getCellHistory(int cell, int variableIndex) {
            final int ntd = d_dataFlow.getNumVariables();

            return (variableIndex < ntd) ?
                d_dataFlow.getCellHistory(cell, variableIndex) :
                d_dataFlux.getCellHistory(cell, variableIndex - ntd)
            ;
        }

        @Override
        public int[] getCellIDs(int variableIndex) {
            // Cell ids always come from the flow data, even for flux indices.
            return d_dataFlow.getCellIDs(variableIndex);
        }

        @Override
        public double getCellValue(int cell, int time, int variableIndex) {
            return dataForVarIx(variableIndex).getCellValue(cell, time, localizedIx(variableIndex));
        }

        @Override
        public int getNumCells(int variableIndex) {
            return dataForVarIx(variableIndex).getNumCells(localizedIx(variableIndex));
        }

        @Override
        public int getNumTimesteps(int variableIndex) {
            return dataForVarIx(variableIndex).getNumTimesteps(localizedIx(variableIndex));
        }

        @Override
        public int getNumVariables() {
            return d_dataFlow.getNumVariables() + d_dataFlux.getNumVariables();
        }

        @Override
        public double[] getTimes(int variableIndex) {
            return dataForVarIx(variableIndex).getTimes(localizedIx(variableIndex));
        }

        @Override
        public String varIndexToName(int variableIndex) {
            return dataForVarIx(variableIndex).varIndexToName(localizedIx(variableIndex));
        }

        @Override
        public int varNameToIndex(String varName) {
            
            // Looks in the flow data first, then the flux data, shifting a flux hit by the flow
            // count. If neither matches, the flux lookup's own result is returned unchanged.
            int ix = d_dataFlow.varNameToIndex(varName);
            if(ix >= 0 && ix < d_dataFlow.getNumVariables()) return ix;
            ix = d_dataFlux.varNameToIndex(varName);
            if(ix >= 0 && ix < d_dataFlux.getNumVariables()) return d_dataFlow.getNumVariables() + ix;
            
            return ix;
        }
        
    }

    /**
     * Reports empty data and zero progress.
     */
    private static class DummyReader implements TrackableResultsReader {

        @Override
        public Data3D readData() throws IOException {
            return new EmptyData3D();
        }

        @Override
        public void releaseData() { }

        @Override
        public int getCurrent() {
            return 0;
        }

        @Override
        public int getTotal() {
            return 0;
        }
        
    }
}

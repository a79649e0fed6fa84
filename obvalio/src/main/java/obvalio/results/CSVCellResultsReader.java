/*
 * Reads per-cell results from a CSV by converting the CSV into the base reader's binary format.
 * convert first tries a plain layout. If that throws a number or I/O error, or the first data
 * column is SOURCE, it reruns with a parser that gathers cell ids, combined well-and-completion
 * sources and source indices, and writes them as an extra chunk. When that chunk is read back,
 * SourceColChunkReader rebuilds d_sources, mapping each cell to its source names and their entry
 * positions.
 */
package obvalio.results;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ProgressMonitor;

import obvalio.gui.ObvaLio;
import obvalio.mesh.ElemEncoder;
import obvalio.mesh.WellEncoder;
import obvalio.results.bindata3d.BD3DCvtResultsReader;
import obvalio.results.bindata3d.CSVtoBD3DConverter;
import obvalio.results.bindata3d.IChunkReader;
import obvalio.results.bindata3d.IChunkWriter;

public class CSVCellResultsReader extends BD3DCvtResultsReader {

    /**
     * Tags the sources chunk; the writer and the chunk reader both use this value, so they must
     * match.
     */
    private static final int CHUNKID_SOURCES = 860457023;
    

    private static final int TIME_COL = 1;
    private static final int ID_COL = 2;
    private static final int DATA_BEGIN_COL = 4;
    
    /**
     * SOURCE_COL equals DATA_BEGIN_COL, so in the plain layout a SOURCE column would be read as
     * the first data column, which the header check in convert catches.
     */
    private static final int SOURCE_COL = 4;
    private static final int SOURCEIX_COL = 5;
    private static final int SOURCE_DATA_BEGIN_COL = SOURCEIX_COL + 1;
    private final ElemEncoder d_nameEncoder;
    
    /**
     * Volatile, so progress polled from another thread sees the latest values.
     */
    private volatile int d_current;
    private volatile int d_total;
    /**
     * Stays null until a sources chunk has been read.
     */
    private Map<Integer, Map<String, Integer>> d_sources;
    
    
    public CSVCellResultsReader(String csvFileTxt, ElemEncoder nameEncoder) {
        super(csvFileTxt);
        this.d_nameEncoder = nameEncoder;
        d_current = 0;
        d_total = 1;
        registerChunkReader(new SourceColChunkReader());
    }

    @Override
    public int getCurrent() {
        return d_current;
    }

    @Override
    public int getTotal() {
        return d_total;
    }

    public Map<Integer, Map<String, Integer>> getSrcMap(){
        return d_sources;
    }
    
    @Override
    protected void convert(File csvFile, File outFile, ProgressMonitor progressMonitor) throws IOException, CanceledException {
        
        try {
            
            /* Try parsing the table without the SOURCE column. If that fails, or the first
            ** data column turns out to be SOURCE, parse again with the source column parser.
            */
            CSVtoBD3DConverter conv = new CSVtoBD3DConverter(
                TIME_COL,
                ID_COL,
                DATA_BEGIN_COL,
                d_nameEncoder
            );

            // The thrown exception lands in the catch below, which starts the second pass.
            if(conv.convert(csvFile, outFile, progressMonitor).getColumnHeaders().get(0).equals("SOURCE")) 
                throw new IOException("Source column parser required.");
        }
        catch(NumberFormatException | IOException nfe) {

            // In the second pass, data starts after SOURCEIX_COL. The ID, SOURCE and SOURCEIX
            // columns are all routed to one parser, which also writes the chunk.
            CSVtoBD3DConverter conv = new CSVtoBD3DConverter(
                TIME_COL,
                ID_COL,
                SOURCE_DATA_BEGIN_COL,
                d_nameEncoder
            );
            final SourceColParser p = new SourceColParser();
            conv.registerColumnParser(ID_COL, p);
            conv.registerColumnParser(SOURCE_COL, p);
            conv.registerColumnParser(SOURCEIX_COL, p);
            conv.registerChunkWriter(p);
            // The SOURCE column supplies both numbers for rows with several entries: the well id
            // as the instance and the completion index as the nested instance.
            conv.setMultipleInstanceHandler(new CSVtoBD3DConverter.IMultipleEntriesHandler() {
                
                @Override
                public int getNestedInstance(String[] concatLine) {
                    return WellEncoder.decodeCompIx(concatLine[SOURCE_COL].trim());
                }

                @Override
                public int getInstance(String[] concatLine) {
                    return WellEncoder.decodeWellId(concatLine[SOURCE_COL].trim());
                }

            });
            conv.convert(csvFile, outFile, progressMonitor);
        }

    }


    /**
     * Gathers one cell id, one source and one source index per row in three parallel lists, and
     * writes them out as the sources chunk.
     */
    private static class SourceColParser implements CSVtoBD3DConverter.ColumnParser, IChunkWriter {
        
        private final ElemEncoder cellEncoder;

        public final List<Integer> cellIds;
        public final List<Integer> sources;
        public final List<Integer> indices;

        public SourceColParser() {
            // Takes its cell encoder from the application's current document, not from the encoder
            // passed to the reader.
            cellEncoder = ObvaLio.getApp().getDocument().getElemeEncoder();
            cellIds = new ArrayList<>();
            sources = new ArrayList<>();
            indices = new ArrayList<>();
        }

        @Override
        public void parseColValue(int colIndex, String v) {
            switch(colIndex) {
                case ID_COL: {
                    cellIds.add(cellEncoder.decode(v));
                    break;
                }
                case SOURCE_COL: {
                    // well id followed by the completion index
                    String well = Integer.toString(WellEncoder.decodeWellId(v.trim()));
                    // With well 12 and completion 3, the strings join to give 123.
                    String comp = Integer.toString(WellEncoder.decodeCompIx(v.trim()));
                    sources.add(Integer.valueOf(well + comp));
                    break;
                }
                case SOURCEIX_COL: {
                    indices.add(Integer.valueOf(v.trim()));
                    break;
                }
            }
        }

        @Override
        public int getChunkID() {
            return CHUNKID_SOURCES;
        }

        @Override
        public long getChunkSize() {
            assert sources.size() == indices.size();
            // Three four-byte ints per entry, so 10 entries take 120 bytes.
            return 3 * sources.size() * 4 /* sizeof(int) */;
        }

        @Override
        public void writeChunk(OutputStream s) throws IOException {
            assert sources.size() == indices.size();
            assert sources.size() == cellIds.size();
            DataOutputStream das = new DataOutputStream(s);
            for(int i = 0; i < sources.size(); i++) {
                das.writeInt(cellIds.get(i));
                das.writeInt(sources.get(i));
                das.writeInt(indices.get(i));
            }
            // The lists are cleared after writing, so afterwards they hold only rows parsed since
            // then.
            cellIds.clear();
            sources.clear();
            indices.clear();
        }

        
    }

    /**
     * Not static, because it fills d_sources of the enclosing reader.
     */
    private class SourceColChunkReader implements IChunkReader {

        @Override
        public int getChunkID() {
            return CHUNKID_SOURCES;
        }

        @Override
        public void readChunk(long size, ByteBuffer b) {
            // Each chunk read replaces d_sources with a new map that keeps cells in chunk order.
            // The loop then steps three ints per entry.
            int numInts = (int)size / 4;
            // each entry is three ints: cell id, source, source index
            d_sources = new LinkedHashMap<>(numInts / 3);

            for(int i = 0; i < numInts; i += 3) { 
                int cell = b.getInt();
                // the stored source is the well id followed by a single-digit completion index
                String source = Integer.toString(b.getInt());
                // A stored 123 gives completion "3" and well 12; a one-digit value such as 5 gives
                // well 0.
                String comp = source.substring(source.length() - 1);
                int well;
                if(source.length() == 1) {
                    well = 0;
                }
                else {
                    well = Integer.valueOf(source.substring(0, source.length() - 1));
                }
                // base-36 letter part from the well id, offset by one
                String first = Integer.toString((well + 1)/10, 36);
                // For well 12, the first part is 13/10 = 1 in base 36, "1". The second part is
                // 13%10 = 3 plus completion "3", giving "133". Well 99 gives "a" followed by "0"
                // and the completion. A stored 5 gives "" and "15".
                String second = Integer.toString((well + 1)%10) + comp;
                // source index, not used here
                b.getInt();

                // inner map of source name to entry index
                Map<String, Integer> item = d_sources.getOrDefault(cell, new HashMap<>());
                // a zero letter part is left out
                if (first.equals("0")){
                    first = "";
                }
                // The value is the entry's position in the chunk; if one cell has the same name
                // twice, the later position wins.
                item.put(first + second, i/3);
                // Putting the map back stores a freshly made inner map the first time a cell
                // appears; later rows for that cell reuse it.
                d_sources.put(cell, item);
            }
        }

    }

}

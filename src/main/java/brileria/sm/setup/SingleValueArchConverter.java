/*
 * XStream converter that writes an Arch as the text of its toString and reads it back by matching
 * that text against every Arch value.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import brileria.sm.utils.Arch;

public class SingleValueArchConverter implements Converter {

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        Arch arch = (Arch) source;
        writer.setValue(arch.toString());
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        String tmp = reader.getValue();
        for (Arch arch : Arch.values()) {
            if (tmp.equals(arch.toString())) {
                return arch;
            }
        }
        return null;
    }

    @Override
    public boolean canConvert(Class type) {
        return type.equals(Arch.class);
    }
}

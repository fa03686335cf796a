/*
 * Resolves A and SRV records through one JNDI DNS directory context, which is created when the
 * class loads. SRV results are put in the order callers should try them: ascending priority, then
 * a weighted random order within each run of equal priority. The static sort helpers reorder in
 * place the array that lookupSRV builds. A second, list-based path (__lookupSRV with weight) does
 * a similar weighted shuffle and is used only by the instance main. Every draw uses a new Random,
 * so repeated lookups can return different orders.
 */
package brileria.sm.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * CLASSE SINGLETON PER LA LETTURA DI RECORD DA SERVER DNS. IL SISTEMA LEGGE 
 * IN TEMPO REALE RECORD A E SRV.
 * 
 * USO:
 *  DnsEntryA[] listaA = DnsLookup.getInstance().lookupA("www.google.com");
 *  DnsEntrySRV[] listaSrv = DnsLookup.getInstance().lookupSRV("broker.servizio.example");
 */
public class DnsLookup {

    /**
     * istanza singleton
     */
    private static DnsLookup istanza = null;
    /**
     * riferimento per accedere al servizio remoto dns
     */
    private DirContext ictx;

    // se il contesto dns non si inizializza il programma termina
    static {
        // The instance is built at class load, so getInstance never creates one. If the context
        // cannot be made, the exception is printed to standard error and the JVM exits with status
        // 1 rather than leaving a null instance.
        try {
            istanza = new DnsLookup();
        } catch (NamingException ex) {
            System.err.print(ex);
            System.exit(1);
        }
    }

    /**
     * oggetto del singleton per la lettura delle risorse dns
     * @return istanza singleton
     */
    public static DnsLookup getInstance() {
        return istanza;
    }

    /**
     * inizializza il riferimento per accedere al dns
     * @throws NamingException 
     */
    private DnsLookup() throws NamingException {
        // Only the initial context factory is set, naming the JDK's DNS provider; with no provider
        // URL, the servers queried are left to that provider's defaults.
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.dns.DnsContextFactory");
        ictx = new InitialDirContext(env);
    }

    /**
     * tipo di record supportati
     */
    public static enum DnsRecord {    	
//    	INDIRIZZO IP
        A,
//        RECORD DI SERVIZIO
        SRV
    };

    /**
     * record di tipo A
     */
    public static class DnsEntryA {
        public final String ip;

        private DnsEntryA(String ip) {
            this.ip = ip;
        }
    }

    /**
     * record di tipo SRV
     */
    public static class DnsEntrySRV {

        public final int priority;
        public final int weight;
        public final int port;
        public final String target;
        // somma dei pesi
        private int sum;

        public DnsEntrySRV(int priority, int weight, int port, String target) {
            this.priority = priority;
            this.weight = weight;
            this.port = port;
            this.target = target;
        }

        @Override
        public String toString() {
            // sum is the running weight total last written by weight(); it stays 0 for records
            // that never went through that method.
            return String.format("%d %d %d %s %d", priority, weight, port, target, sum);
        }
    }
   
    /** Interroga il DNS per il record A
     * @param hostname 
     * @return Elenco degli IPS contenuti dentro i record A
     */
    public DnsEntryA[] lookupA(String hostname) throws NamingException {       
        // Only the A attribute is requested. A failed query propagates as NamingException, while a
        // name with no A records yields an empty array.
        Attributes attrs = ictx.getAttributes(hostname, new String[]{DnsRecord.A.toString()});
        Attribute attribute = attrs.get(DnsRecord.A.toString());
        if (attribute == null) {
            return new DnsEntryA[0];
        }
        NamingEnumeration<?> all = attribute.getAll();
        // The array is sized from the attribute's value count and filled from its enumeration,
        // casting each value to its String form.
        DnsEntryA[] rc = new DnsEntryA[attribute.size()];
        int x = 0;
        while (all.hasMore()) {
            rc[x++] = new DnsEntryA((String) all.next());
        }
        return rc;
    }

    /**
     * Interroga il DNS per il record SRV
     * @param service servizio al quale deve appartenere il record cercato
     * @return record reperiti
     * @throws NamingException 
     */
    public DnsEntrySRV[] lookupSRV(String service) throws NamingException {
    
        int x = 0;
        DnsEntrySRV[] set = null;
        List<DnsEntrySRV> rc = null;
        // Unlike lookupA, a missing SRV attribute returns null rather than an empty array, so
        // callers must check for null.
        Attributes attrs = ictx.getAttributes(service, new String[]{DnsRecord.SRV.toString()});
        Attribute attribute = attrs.get(DnsRecord.SRV.toString());
        if (attribute == null) {
            return null;
        }
        NamingEnumeration<?> all = attribute.getAll();
        if(attribute.size()>0){
            set = new DnsEntrySRV[attribute.size()];
            while (all.hasMore()) {
                // Each value is split on whitespace into priority, weight, port and target. For
                // example, "10 60 5060 srv.example.com." gives 10, 60, 5060 and
                // "srv.example.com.", with the trailing dot kept.
                StringTokenizer st = new StringTokenizer((String) all.next());
                int priority = Integer.parseInt(st.nextToken());
                int weight = Integer.parseInt(st.nextToken());
                int port = Integer.parseInt(st.nextToken());
                String target = st.nextToken();
                set[x++] = new DnsEntrySRV(priority, weight, port, target);
            }

            // This runs only when at least one record was read.
            sortaSRVRecords(set);
        }
        return set;
    }

    /**
     * Ordina i record SRV per priority e, a pari priority, in base al peso
     * @param set record da ordinare
     * @return record ordinati
     */
    private List<DnsEntrySRV> __lookupSRV(List<DnsEntrySRV> set) {
   
        List<DnsEntrySRV> rc = new ArrayList<>();

        // Ordina List<T> per priority
        Collections.sort(set, new Comparator<DnsEntrySRV>() {

            public int compare(DnsEntrySRV a, DnsEntrySRV b) {
                // Subtracting a from b puts the largest priority value first, e.g. 1900, 55, 45,
                // ..., 0.
                return b.priority - a.priority;
            }
        });
        ArrayList<DnsEntrySRV> tmpSet = new ArrayList<>();

        tmpSet.clear();
   
        for (int x = 0; x < set.size(); x++) {
            // A record joins a group when its previous or next neighbour has the same priority;
            // because the list is sorted, such neighbours form one contiguous run.
            if ((x - 1 >= 0 && set.get(x - 1).priority == set.get(x).priority)
                    || (x + 1 < set.size() && set.get(x + 1).priority == set.get(x).priority)) {
                // un gruppo di priority diversa chiude il gruppo precedente
                if (!tmpSet.isEmpty() && tmpSet.get(tmpSet.size() - 1).priority != set.get(x).priority) {
                    rc.addAll(weight(tmpSet));
                    tmpSet.clear();
                }
                tmpSet.add(set.get(x));
            } else {
                // A record with a unique priority first flushes any pending group through weight,
                // then is appended alone, so rc keeps the sorted priority order.
                rc.addAll(weight(tmpSet));
                tmpSet.clear();
                rc.add(set.get(x));
            }
        }
        // This flushes the last group; an empty tmpSet adds nothing.
        rc.addAll(weight(tmpSet));

        return rc;
    }

    private void debugstodout(List<DnsEntrySRV> set, String label) {
        System.out.printf("--%s-------------------------------------\n", label);
        for (DnsEntrySRV r : set) {
            System.out.printf("** %s **\n", r.toString());
        }
        System.out.println("---------------------------------------------------");
    }

    private List<DnsEntrySRV> weight(List<DnsEntrySRV> set) {
        ArrayList<DnsEntrySRV> rc = new ArrayList<>();
        List<DnsEntrySRV> setP = new ArrayList<>(set.size());
        for (DnsEntrySRV r : set) {
            // Zero-weight records go to the front, each new one ahead of the last, so their
            // running sum is 0 and they are picked only on a draw of 0.
            if (r.weight == 0) {
                setP.add(0, r);
            } else {
                setP.add(r);
            }
        }

        while (setP.size() > 0) {
            // calcolo somma dei pesi
            int sumP = 0;
            for (DnsEntrySRV r : setP) {
                sumP += r.weight;
                r.sum = sumP;

            }
            // lancio del dado
            int random = new Random().nextInt(sumP + 1);
            // The draw runs from 0 to sumP inclusive, and the first record whose running sum
            // reaches it moves to rc. With weights 0, 40, 10 the sums are 0, 40, 50: a draw of 0
            // picks the zero-weight record, 1 to 40 the weight-40 record, and 41 to 50 the
            // weight-10 record.
            for (int x = 0; x < setP.size(); x++) {
                DnsEntrySRV o = setP.get(x);
                if (o.sum >= random) {
                    setP.remove(x);
                    rc.add(o);
                    break;
                }
            }
        }
        return rc;
    }

    /**
     * A fixed list, mostly priority-45 records of mixed weights, goes through __lookupSRV and is
     * printed, exercising both the grouping and the weighted shuffle.
     */
    public void main() {
        List<DnsEntrySRV> set = new ArrayList<>();
        set.add(new DnsEntrySRV(19, 0, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(1, 0, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(18, 0, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(1900, 0, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(0, 0, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(55, 0, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 0, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 0, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(2, 0, 9000, "aaaaaaaa"));
        // pari livello
        set.add(new DnsEntrySRV(45, 40, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 10, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 5, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 5, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 2, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 2, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 1, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 0, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 0, 9000, "aaaaaaaa"));
               set.add(new DnsEntrySRV(45, 40, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 10, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 5, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 5, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 2, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 2, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 1, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 0, 9000, "aaaaaaaa"));
        set.add(new DnsEntrySRV(45, 0, 9000, "aaaaaaaa"));
        List<DnsEntrySRV> rc = getInstance().__lookupSRV(set);
        getInstance().debugstodout(rc,"lista finale");
    }

    /**
     * testing main
     */
    public static void main(String[] args) throws NamingException {
 
        // Four equal-priority records with weights 10, 70, 10, 10 are reshuffled 100000 times in
        // place, and the target landing at index 0 is counted. "uno" should come first in about 70
        // of every 101 runs.
        DnsEntrySRV[] set = new DnsEntrySRV[4];
        set[0] = new DnsEntrySRV(10, 10, 9000, "tre");
        set[1] = new DnsEntrySRV(10, 70, 9000, "uno");
        set[2] = new DnsEntrySRV(10, 10, 9000, "qua");
        set[3] = new DnsEntrySRV(10, 10, 9000, "due");

        Map<String,Integer> mappa = new HashMap<>();
        for(int x=0;x<100000;x++) 
        {
            DnsEntrySRV[] lookupSRV = set;
            sortaSRVRecords(set);
            for(int i=0;i<1;i++) {
                
                if(mappa.containsKey(set[i].target)) {
                    Integer a = mappa.get(set[i].target)+new Integer(1);
                    mappa.put(set[i].target, a);
                }
                else {
                    mappa.put(set[i].target, new Integer(1));
                }
            }
            
        }
        for(Map.Entry<String,Integer> entry:mappa.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            System.out.printf("%s: %d\n",key,value);
        }
    }

    /**
     * ordina un array di DnsEntrySRV per priority, weight 
     * @param srvRecords
     */
    private static void sortaSRVRecords(DnsEntrySRV[] srvRecords) {
        // Arrays.sort on objects is stable, so records keep their relative order within a priority
        // before the weighted pass; r1 minus r2 gives ascending priority.
        Arrays.sort(srvRecords, new Comparator<DnsEntrySRV>() {
            public int compare(DnsEntrySRV r1,
                    DnsEntrySRV r2) {
                    return r1.priority - r2.priority;
            }
        });
        sortaSRVRecordsByWeight(srvRecords);
    }

    /* Reorder the region start-end in records based on a random weight
     */
    private static void sortSrvRecordPriorityByWeight(DnsEntrySRV[] records,
            int inizio,
            int fine) {
        // Positions inizio..fine are filled one at a time. Each pass draws over the weights not
        // yet placed and swaps the chosen record into the current slot, so the range shrinks by
        // one.
        for (; inizio <= fine; inizio++) {
            int rw = getRandomWeight(records, inizio, fine);
            swapSRVRecords(records, inizio, fine, rw);
        }
    }

    /* Get random weight in region inizio-fine
     */
    private static int getRandomWeight(DnsEntrySRV[] records,
            int inizio,
            int fine) {
        int totalPriorityWeight = 0;
        Random random = new Random();

        for (int i = inizio; i <= fine; i++) {
            totalPriorityWeight += records[i].weight;
        }
        // The bound is inclusive: weights 10, 70, 10, 10 give a draw from 0 to 100, and an
        // all-zero range yields 0.
        return random.nextInt(totalPriorityWeight + 1);
    }

    private static void swapSRVRecords(DnsEntrySRV[] records,
            int inizio,
            int fine,
            int weight) {
        int totalPriorityWeight = 0;
        for (int i = inizio; i <= fine; i++) {
            // The first record whose running total reaches the draw is swapped into slot inizio,
            // and a draw of 0 picks the record already there. The draw never exceeds the range
            // total, so a record is always found.
            totalPriorityWeight += records[i].weight;
            if (totalPriorityWeight >= weight) {
                DnsEntrySRV tnpRec = records[inizio];
                records[inizio] = records[i];
                records[i] = tnpRec;
                return;
            }
        }
    }

    private static void sortaSRVRecordsByWeight(DnsEntrySRV[] records) {
        int priority = -1;
        int lastPriorityIndex = -1;
        int priorityIndex = -1;
        int startPriorityIndex = -1;

        for (int x = 0; x < records.length; x++) {
            // priorityIndex always equals x and lastPriorityIndex trails it by one. When the
            // priority changes at x, the range startPriorityIndex..x-1 is shuffled and a new run
            // starts at x.
            lastPriorityIndex = priorityIndex;
            priorityIndex++;
            int currentPriority = records[x].priority;
            if ((currentPriority != priority)) {
                if (lastPriorityIndex != -1) {
                    sortSrvRecordPriorityByWeight(records, startPriorityIndex, lastPriorityIndex);
                }
                startPriorityIndex = priorityIndex;
                priority = currentPriority;
            }
            lastPriorityIndex = priorityIndex;
        }
        // This shuffles the final run, which the loop never closes. For example, priorities 1, 1,
        // 2 shuffle 0..1 inside the loop and 2..2 here.
        sortSrvRecordPriorityByWeight(records, startPriorityIndex, lastPriorityIndex);
    }
}

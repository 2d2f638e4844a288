/*
 * Checks that Dealer.interleave() takes the top block of column 1, then of column 10, and so on.
 * Those blocks go to columns 2 to 9 and back, repeating each end. So 19 to 12 fill columns 2 to 9,
 * 11 goes again on column 9, and 4 and 3 both land on column 2.
 */
package robot.impl.deal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class DealerTest {
    @Test
    void dealsTopOfColumnOneThenTenBouncingOverColumnsTwoToNine() {
        List<List<Integer>> columns = new ArrayList<>();
        for (int i = 0; i < 10; i++) columns.add(new ArrayList<>());
        // Blocks 1..19 alternately on columns 1 and 10, as initRobot() puts them, and a bar on column 2
        for (int block = 1; block <= 19; block++) columns.get(block % 2 == 1 ? 0 : 9).add(block);
        columns.get(1).add(54);

        List<List<?>> dealt = new ArrayList<>();
        // Each returned column is copied into a list so that equality compares contents, whatever
        // collection type is returned.
        for (Object column : Dealer.interleave(columns)) dealt.add(new ArrayList<>((Collection<?>) column));
        assertEquals(List.of(List.of(), List.of(54, 19, 4, 3), List.of(18, 5, 2), List.of(17, 6, 1),
                List.of(16, 7), List.of(15, 8), List.of(14, 9), List.of(13, 10), List.of(12, 11), List.of()), dealt);
    }
}

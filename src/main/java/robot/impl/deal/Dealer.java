/*
 * Copies the first ten input collections into deques, then moves the outer columns' tail elements
 * one by one onto inner columns in a back-and-forth sweep.
 */
package robot.impl.deal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

public final class Dealer {
    /**
     Поочерёдно снимает последние элементы с первой и последней колонок
     и раскладывает их по внутренним колонкам, двигаясь туда и обратно.
     */
    public static List interleave(final List predeal) {
        final List result = new ArrayList();
        for (int i = 0; i < 10; ++i) {
            result.add(i, new ConcurrentLinkedDeque((Collection<? extends Integer>) predeal.get(i)));
        }

        // Column numbers here are one-based, so targetIndex 2 means list index 1.
        int targetIndex = 2, direction = 1;
        // Fixed before the loop, so the step count is the two outer columns' starting total.
        final int resultSize = ((Deque) result.get(0)).size() + ((Deque) result.get(9)).size();

        for (int i = 0; i < resultSize; ++i) {
            final int srcIndex = i%2 == 0 ? 1 : 10;

            ((Deque) result.get(targetIndex - 1)).addLast(((Deque) result.get(srcIndex - 1)).pollLast());

            targetIndex += direction;

            // The sweep turns by repeating the edge column: after 9 comes 9 again, then 8, so
            // targets run 2..9, 9..2, 2..
            if (targetIndex > 9) {
                direction = -1;
                targetIndex--;
            }
            else if (targetIndex < 2) {
                direction = 1;
                targetIndex++;
            }
        }
        return result;
    }
}
